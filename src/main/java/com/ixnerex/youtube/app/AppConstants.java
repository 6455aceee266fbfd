/*
 * Holds the fixed set of Referrer values, one per source a video can be opened from; each is a
 * static final built once from a short lowercase name when the class loads, so every caller gets
 * the same instance.
 */
package com.ixnerex.youtube.app;

import com.ixnerex.youtube.core.loader.Referrer;

/**
 * The referrers the screens hand to the player, one for each place a video can be opened from.
 */
public final class AppConstants {

  /**
   * Fields are listed in alphabetical order of name; the names given to Referrer use lowercase
   * words joined by underscores.
   */
  public static final Referrer BROWSE = new Referrer("browse");
  public static final Referrer CHANNEL_ACTIVITY = new Referrer("channel_activity");
  public static final Referrer CHANNEL_FAVORITES = new Referrer("channel_favorites");
  public static final Referrer CHANNEL_UPLOADS = new Referrer("channel_uploads");
  public static final Referrer FEED_ACTIVITY = new Referrer("feed_activity");
  public static final Referrer FEED_RECOMMENDATION = new Referrer("feed_recommendation");
  public static final Referrer FEED_UPLOAD = new Referrer("feed_upload");
  public static final Referrer FROM_RELATED = new Referrer("related");
  public static final Referrer HOME_REFERRER = new Referrer("home");
  public static final Referrer INTERCEPTED_URI_REFERRER = new Referrer("intercepted_uri");
  public static final Referrer MEDIA_SEARCH_REFERRER = new Referrer("media_search");
  public static final Referrer PLAYLIST = new Referrer("playlist");
  public static final Referrer REFERRER_FAVORITES = new Referrer("favorites");
  /**
   * Its name is plain "uploads", unlike CHANNEL_UPLOADS's "channel_uploads", so the two stay
   * distinct.
   */
  public static final Referrer REFERRER_UPLOADS = new Referrer("uploads");
  public static final Referrer REMOTE_CONTROL_BAR = new Referrer("remote_control_bar");
  public static final Referrer SCREEN_PAIRING_REFERRER = new Referrer("screen_pairing");
  public static final Referrer SEARCH_RESULTS = new Referrer("search_results");
  public static final Referrer WATCH_HISTORY = new Referrer("watch_history");
  public static final Referrer WATCH_LATER = new Referrer("watch_later");

  /**
   * The class only holds constants, so nothing may create it.
   */
  private AppConstants() {
  }
}
