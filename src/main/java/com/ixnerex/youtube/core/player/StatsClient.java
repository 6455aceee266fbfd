package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.Analytics;

/**
 * Playback statistics of the video that plays: how often it is started and started again. The
 * statistics back end is not rebuilt here: each count goes to the app's {@link Analytics}.
 */
public class StatsClient {

  private final Analytics analytics;
  private String videoId;

  public StatsClient(Analytics analytics) {
    this.analytics = analytics;
  }

  /** The video the next counts are for. */
  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void onStart() {
    analytics.trackEvent("PlaybackStart", videoId);
  }

  public void onRestart() {
    analytics.trackEvent("PlaybackRestart", videoId);
  }
}
