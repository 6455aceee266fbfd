package com.ixnerex.youtube.app.remote;

/**
 * A TV screen: its id at the lounge server and the name it shows.
 */
public final class Screen implements ScreenNameSource {

  final String id;
  private final String name;

  public Screen(String id, String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public String getScreenName() {
    return name;
  }
}
