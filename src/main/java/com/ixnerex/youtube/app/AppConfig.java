package com.ixnerex.youtube.app;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.player.PlayerConfig;

/**
 * The app's settings. Each is read from the default SharedPreferences at the time it is asked
 * for, under the key named after it; when the key is absent, the resource of the same name gives
 * the value.
 */
public final class AppConfig {

  private final SharedPreferences preferences;
  private final Resources resources;

  public AppConfig(SharedPreferences preferences, Resources resources) {
    this.preferences = preferences;
    this.resources = resources;
  }

  /** Where the feed server is; every feed, entry and mutation URI starts with it. */
  public Uri getGDataBaseUri() {
    return Uri.parse(preferences.getString("gdata_base_uri",
        resources.getString(R.string.gdata_base_uri)));
  }

  public boolean isRemoteControlEnabled() {
    return getBoolean("remote_control_enabled", R.bool.remote_control_enabled);
  }

  public boolean isPrefetchEnabled() {
    return getBoolean("prefetch_enabled", R.bool.prefetch_enabled);
  }

  public boolean isLiveEnabled() {
    return getBoolean("live_enabled", R.bool.live_enabled);
  }

  /** Whether sign-in offers to create a channel username for an account that has none. */
  public boolean allowUsernameCreation() {
    return getBoolean("allow_username_creation", R.bool.allow_username_creation);
  }

  /** Whether prefetch picks streams by the player's quality list rather than the default one. */
  public boolean usePlayerStreamQualities() {
    return getBoolean("use_player_stream_qualities", R.bool.use_player_stream_qualities);
  }

  /** Whether streams are chosen once, with no switching of quality while playing. */
  public boolean getStreamSelectionMode() {
    return getBoolean("stream_selection_mode", R.bool.stream_selection_mode);
  }

  /** How long prefetched videos may go unwatched before the user is told. */
  public long getNotUsedNotificationIntervalMillis() {
    int hours = preferences.getInt("prefetch_not_used_notification_hours",
        resources.getInteger(R.integer.prefetch_not_used_notification_hours));
    return hours * 60L * 60L * 1000L;
  }

  /** How the player shows a video of another shape than the player: zoom, and how much. */
  public PlayerConfig getPlayerConfig() {
    return new PlayerConfig(getBoolean("player_zoom_enabled", R.bool.player_zoom_enabled),
        preferences.getInt("player_zoom_percent",
            resources.getInteger(R.integer.player_zoom_percent)));
  }

  private boolean getBoolean(String key, int defaultId) {
    return preferences.getBoolean(key, resources.getBoolean(defaultId));
  }
}
