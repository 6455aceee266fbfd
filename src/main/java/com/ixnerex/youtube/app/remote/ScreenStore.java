package com.ixnerex.youtube.app.remote;

import android.content.SharedPreferences;

/**
 * The screen this device is paired with, kept in the app's preferences. Adding a screen makes it
 * the one the remote control follows.
 */
public final class ScreenStore {

  private final SharedPreferences preferences;
  /** Told of each added screen; set by the provider. */
  RemoteControlProvider provider;

  public ScreenStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** The paired screen, or null. */
  public Screen getScreen() {
    String id = preferences.getString("remote_screen_id", null);
    return id == null ? null : new Screen(id, preferences.getString("remote_screen_name", ""));
  }

  public void addScreen(Screen screen) {
    preferences.edit().putString("remote_screen_id", screen.id)
        .putString("remote_screen_name", screen.getScreenName()).apply();
    if (provider != null) {
      provider.connect(screen);
    }
  }
}
