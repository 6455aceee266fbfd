package com.ixnerex.youtube.core.loader;

/**
 * Names the place a video was opened from. Its string form travels in intents ("referrer" extra)
 * and is kept by the UserAuthStore for the playback requests.
 */
public final class Referrer {

  private final String name;

  public Referrer(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
