/*
 * Feeds a RelatedVideosRequestLoader with up to two requests for the current video: the channel's
 * featured playlist and the video's related list. setVideo resets both requests and prepares or
 * clears the loader. onBrandingLoaded then builds the playlist request. When the video has a
 * related URI, it asks the authorizer for the user, and the auth callbacks build the related
 * request with or without credentials before loadRequests sends whatever exists. setVideo must
 * come first, because the related request is built from whichever video is held when authorization
 * returns.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Loads the related videos, and the channel's featured playlist if any, for a video.
 */
public final class RelatedVideosLoader implements AuthCallback {
  private final RelatedVideosRequestLoader loader;
  private final GDataRequestFactory requestFactory;
  private final UserAuthorizer userAuthorizer;

  /**
   * Both requests are reset to null whenever the video changes, so requests built for a previous
   * video are dropped.
   */
  private Video video;
  private GDataRequest suggestedRequest;
  private GDataRequest relatedRequest;

  public RelatedVideosLoader(
      Activity activity,
      GridContainer layout,
      ItemListAdapter listAdapter,
      Navigator navigator,
      Requester requester,
      UserAuthorizer userAuthorizer,
      GDataRequestFactory gdataRequestFactory,
      Analytics analytics,
      ErrorHelper errorHelper) {
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    this.requestFactory =
        Preconditions.checkNotNull(gdataRequestFactory, "gdataRequestFactory cannot be null");
    // Both boolean flags are passed as false. The related-source tag and the related-videos
    // analytics category label what this loader shows and tracks.
    loader = new RelatedVideosRequestLoader(activity, layout,
        listAdapter, requester, errorHelper, false,
        navigator, false,
        AppConstants.FROM_RELATED, analytics, Analytics.VideoCategory.RelatedVideos);
  }

  /**
   * Clear this controller's current video.
   */
  public void clearVideo() {
    setVideo(null);
  }

  /**
   * Set a new video for this controller to load suggestions for.
   * @param video The new video
   */
  public void setVideo(Video video) {
    this.video = video;
    suggestedRequest = null;
    relatedRequest = null;
    // A non-null video only prepares the loader. Nothing is fetched until onBrandingLoaded runs.
    if (video != null) {
      loader.prepare();
    } else {
      loader.clear();
    }
  }

  /**
   * Update the controller when channel branding is loaded.
   * @param branding The channel branding
   */
  public void onBrandingLoaded(Branding branding) {
    // Without branding or a featured playlist id, suggestedRequest stays null as setVideo left it.
    if (branding != null && branding.featuredPlaylistId != null) {
      suggestedRequest = requestFactory.createPlaylistRequest(branding.featuredPlaylistId);
    }
    // With no video or no related URI, authorization is skipped. Only the playlist request, if
    // any, is loaded, and the loader is cleared when neither request exists.
    if (video != null && video.relatedUri != null) {
      userAuthorizer.authorize(this);
    } else {
      loadRequests();
    }
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The video may have been cleared while authorization was pending. In that case the result is
    // dropped and nothing loads.
    if (video != null) {
      relatedRequest = requestFactory.createRequest(video.relatedUri, userAuth);
      loadRequests();
    }
  }

  @Override
  public void onAuthError(String accountName, Exception error) {
    if (video != null) {
      // An auth error does not stop the related list. It is still requested, just without user
      // credentials.
      relatedRequest = requestFactory.createRequest(video.relatedUri);
      loadRequests();
    }
  }

  @Override
  public void onAuthCancelled() {
    if (video != null) {
      // Cancelling sign-in takes the same path as an auth error: an unauthenticated related
      // request.
      relatedRequest = requestFactory.createRequest(video.relatedUri);
      loadRequests();
    }
  }

  /**
   * Set up and load the loader's requests.
   */
  private void loadRequests() {
    // Example: branding with a featured playlist plus a video with a related URI gives {suggested,
    // related}, so the playlist comes first. A video with only a related URI gives {related}.
    if (relatedRequest != null && suggestedRequest != null) {
      loader.load(new GDataRequest[]{suggestedRequest, relatedRequest});
    } else if (relatedRequest != null) {
      loader.load(new GDataRequest[]{relatedRequest});
    } else if (suggestedRequest != null) {
      loader.load(new GDataRequest[]{suggestedRequest});
    } else {
      loader.clear();
    }
  }
}
