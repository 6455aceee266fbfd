package com.ixnerex.youtube.core.async;

import android.net.Uri;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.Locale;

/**
 * Builds the requests to the feed server, under its base URI: searches, standard and live feeds,
 * users' feeds, playlists, comments and the entries and changes the client sends. Feeds of the
 * signed-in user use the user {@code default} and carry the user's auth.
 */
public final class GDataRequestFactory {

  /** The standard feeds that can be browsed; the path name is the name in lower case. */
  public enum StandardFeed {
    TOP_RATED,
    TOP_FAVORITES,
    MOST_VIEWED,
    MOST_DISCUSSED
  }

  /** The live event charts; the path name is the name in lower case. */
  public enum LiveFeed {
    FEATURED,
    LIVE_NOW,
    UPCOMING,
    RECENTLY_BROADCASTED
  }

  /** How far back a search or a standard feed reaches (parameter {@code time}). */
  public enum TimeFilter {
    TODAY(R.string.time_filter_today),
    THIS_WEEK(R.string.time_filter_this_week),
    THIS_MONTH(R.string.time_filter_this_month),
    ALL_TIME(R.string.time_filter_all_time);

    public final int stringId;

    TimeFilter(int stringId) {
      this.stringId = stringId;
    }
  }

  /** The orders a video list can be sorted by. */
  public enum StatisticFilter {
    RELEVANCE(R.string.statistic_filter_relevance),
    VIEW_COUNT(R.string.statistic_filter_view_count),
    RATING(R.string.statistic_filter_rating),
    PUBLISHED(R.string.statistic_filter_published);

    public final int stringId;

    StatisticFilter(int stringId) {
      this.stringId = stringId;
    }
  }

  private final Uri baseUri;
  private final Uri apiUri;

  /** baseUri is the server's root, such as {@code http://localhost:8080/}. */
  public GDataRequestFactory(Uri baseUri) {
    this.baseUri = baseUri;
    this.apiUri = baseUri.buildUpon().appendEncodedPath("feeds/api").build();
  }

  private Uri api(String path) {
    return apiUri.buildUpon().appendEncodedPath(path).build();
  }

  private static Uri withPageSize(Uri uri, int pageSize) {
    Uri.Builder builder = uri.buildUpon().clearQuery();
    for (String name : uri.getQueryParameterNames()) {
      if (!name.equals("max-results")) {
        for (String value : uri.getQueryParameters(name)) {
          builder.appendQueryParameter(name, value);
        }
      }
    }
    return builder.appendQueryParameter("max-results", String.valueOf(pageSize)).build();
  }

  private static String lower(Enum<?> value) {
    return value.name().toLowerCase(Locale.US);
  }

  private String user(String username) {
    return Uri.encode(username);
  }

  // Any URI (a feed link of an entry, the next page of a feed)

  public GDataRequest createRequest(Uri uri) {
    return GDataRequest.fromUri(uri);
  }

  public GDataRequest createRequest(Uri uri, UserAuth userAuth) {
    return GDataRequest.fromUri(uri, userAuth);
  }

  public GDataRequest createRequest(Uri uri, int pageSize) {
    return GDataRequest.fromUri(withPageSize(uri, pageSize));
  }

  public GDataRequest createRequest(Uri uri, UserAuth userAuth, int pageSize) {
    return GDataRequest.fromUri(withPageSize(uri, pageSize), userAuth);
  }

  public GDataRequest commentsRequest(Uri commentsUri) {
    return GDataRequest.fromUri(commentsUri);
  }

  public GDataRequest commentsPageRequest(Uri commentsUri, int pageSize) {
    return GDataRequest.fromUri(withPageSize(commentsUri, pageSize));
  }

  // Searches and browsing

  public GDataRequest createSearchRequest(String query, TimeFilter timeFilter) {
    return GDataRequest.fromUri(api("videos").buildUpon()
        .appendQueryParameter("q", query)
        .appendQueryParameter("time", lower(timeFilter))
        .build());
  }

  public GDataRequest getChannelSearchRequest(String query) {
    return GDataRequest.fromUri(
        api("channels").buildUpon().appendQueryParameter("q", query).build());
  }

  /** categoryTerm and region may be null for all categories and every region. */
  public GDataRequest createStandardFeed(StandardFeed feed, String categoryTerm, String region,
      TimeFilter timeFilter) {
    String path = "standardfeeds/" + (region == null ? "" : Uri.encode(region) + "/")
        + lower(feed) + (categoryTerm == null ? "" : "_" + Uri.encode(categoryTerm));
    return GDataRequest.fromUri(
        api(path).buildUpon().appendQueryParameter("time", lower(timeFilter)).build());
  }

  public GDataRequest createLiveFeed(LiveFeed feed) {
    return GDataRequest.fromUri(api("charts/live/events/" + lower(feed)));
  }

  /** The home feed of a signed-in user. */
  public GDataRequest getPersonalizedFeedRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/recommendations"), userAuth);
  }

  /** The home feed when signed out. */
  public GDataRequest getDefaultFeedRequest() {
    return GDataRequest.fromUri(api("standardfeeds/most_popular"));
  }

  // Playlists

  public GDataRequest createPlaylistRequest(String playlistId) {
    return GDataRequest.fromUri(playlistUri(playlistId));
  }

  public GDataRequest createPlaylistRequest(Uri playlistUri) {
    return GDataRequest.fromUri(playlistUri);
  }

  public GDataRequest createPagedPlaylistRequest(String playlistId, int pageSize) {
    return GDataRequest.fromUri(withPageSize(playlistUri(playlistId), pageSize));
  }

  /** The videos feed of a playlist. */
  public Uri playlistUri(String playlistId) {
    return api("playlists/" + Uri.encode(playlistId));
  }

  // Users' feeds: by username (anonymous) or the signed-in user's own

  public GDataRequest getUploadsRequest(String username) {
    return GDataRequest.fromUri(api("users/" + user(username) + "/uploads"));
  }

  public GDataRequest getUploadsRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/uploads"), userAuth);
  }

  public GDataRequest getFavoritesRequest(String username) {
    return GDataRequest.fromUri(api("users/" + user(username) + "/favorites"));
  }

  public GDataRequest getFavoritesRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/favorites"), userAuth);
  }

  public GDataRequest getPlaylistsRequest(String username, int pageSize) {
    return GDataRequest.fromUri(
        withPageSize(api("users/" + user(username) + "/playlists"), pageSize));
  }

  public GDataRequest getPlaylistsRequest(UserAuth userAuth, int pageSize) {
    return GDataRequest.fromUri(withPageSize(api("users/default/playlists"), pageSize), userAuth);
  }

  /** What the user did (uploads, favorites, comments, ratings, subscriptions). */
  public GDataRequest getActivityRequest(String username) {
    return GDataRequest.fromUri(api("users/" + user(username) + "/activity"));
  }

  /** What the channels the user follows did. */
  public GDataRequest activityFeedRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/events"), userAuth);
  }

  /** The new uploads of the channels the user follows. */
  public GDataRequest channelFeedRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/newsubscriptionvideos"), userAuth);
  }

  public GDataRequest getSubscriptionsRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/subscriptions"), userAuth);
  }

  public GDataRequest getWatchLaterRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/watch_later"), userAuth);
  }

  public GDataRequest getWatchHistoryRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default/watch_history"), userAuth);
  }

  // Entries and the targets of changes

  /** userAuth may be null. */
  public GDataRequest videoRequest(String videoId, UserAuth userAuth) {
    return GDataRequest.fromUri(api("videos/" + Uri.encode(videoId)), userAuth);
  }

  public GDataRequest userProfileRequest(String username) {
    return GDataRequest.fromUri(api("users/" + user(username)));
  }

  /** The signed-in user's own profile; also the target of the username creation. */
  public GDataRequest userProfileRequest(UserAuth userAuth) {
    return GDataRequest.fromUri(api("users/default"), userAuth);
  }

  public GDataRequest ratingsRequest(String videoId, UserAuth userAuth) {
    return GDataRequest.fromUri(api("videos/" + Uri.encode(videoId) + "/ratings"), userAuth);
  }

  public GDataRequest complaintsRequest(String videoId, UserAuth userAuth) {
    return GDataRequest.fromUri(api("videos/" + Uri.encode(videoId) + "/complaints"), userAuth);
  }

  public GDataRequest usernameSuggestionsRequest(String hint) {
    return GDataRequest.fromUri(
        api("suggest/username").buildUpon().appendQueryParameter("hint", hint).build());
  }

  /** The category list, with labels for the language (such as en-US). */
  public GDataRequest categoriesRequest(String language) {
    return GDataRequest.fromUri(baseUri.buildUpon().appendEncodedPath("schemas/2007/categories.cat")
        .appendQueryParameter("hl", language).build());
  }
}
