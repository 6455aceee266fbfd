package com.ixnerex.youtube.core;

/**
 * Records the events, screens shown and video clicks the app reports. The analytics back end is
 * not rebuilt here: each record is written to the app's log.
 */
public class Analytics {

  /** The lists a clicked video can come from. */
  public enum VideoCategory {
    Browse,
    ChannelActivity,
    ChannelFavorites,
    ChannelUploads,
    Favorites,
    HomeFeed,
    Playlist,
    RelatedArtist,
    RelatedVideos,
    SearchResults,
    Uploads,
    WatchHistory,
    WatchLater
  }

  public void trackEvent(String action) {
    record("event " + action);
  }

  public void trackEvent(String action, String label) {
    record("event " + action + " " + label);
  }

  public void trackEvent(String action, String label, int value) {
    record("event " + action + " " + label + " " + value);
  }

  /** A screen was shown. */
  public void trackActivity(String name) {
    record("activity " + name);
  }

  /** A video was clicked at the given position of a list. */
  public void trackVideoClick(VideoCategory category, int position) {
    record("click " + category + " " + position);
  }

  private void record(String line) {
    L.debug("analytics: " + line);
  }
}
