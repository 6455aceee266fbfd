package com.ixnerex.youtube.app.settings;

/**
 * Settings the watch screen reads beside the player: whether the +1 button is offered.
 */
public final class PlaybackSettings {

  private final boolean plusOneEnabled;

  public PlaybackSettings(boolean plusOneEnabled) {
    this.plusOneEnabled = plusOneEnabled;
  }

  public boolean isPlusOneEnabled() {
    return plusOneEnabled;
  }
}
