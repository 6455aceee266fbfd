package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.model.Stream.Quality;

/**
 * Records playback events (errors, quality changes) with the quality that played and whether
 * the player was fullscreen, through the app's {@link Analytics}.
 */
public class PlaybackClient {

  private final Analytics analytics;

  public PlaybackClient(Analytics analytics) {
    this.analytics = analytics;
  }

  public void trackEvent(String action, Quality quality, boolean fullscreen) {
    analytics.trackEvent(action, quality + (fullscreen ? " fullscreen" : ""));
  }
}
