package com.ixnerex.youtube.app.ui;

import android.app.Activity;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.CommentItemListener;
import com.ixnerex.youtube.app.adapter.CommentItemOutline;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Manages outline states for related videos.
 */
public final class RelatedVideosOutline extends BaseInfoView implements CommentItemListener, CommentsStatusListener,
    AuthCallback {
  private final CommentItemOutline pagedAdapter;
  private final BaseInfoView bodyOutline;
  private final GDataRequestFactory requestFactory;
  private final UserAuthorizer userAuthorizer;
  private final StatusViewHolder buttonStatus;
  /**
   * Page size used for both the featured playlist request and the related request.
   */
  private final int pageSize;

  private Video video;
  private GDataRequest suggestedRequest;
  private GDataRequest relatedRequest;
  private final String noVideosMessage;

  /**
   * Instantiate a new related videos outline.
   * @param context The presenter's Context
   * @param userAuthorizer The user authorizer
   * @param requestFactory The request factory
   * @param pageSize The number of videos per request
   * @param bodyOutline The loading view container for the adapter
   * @param headingOutline The loading view container for the heading
   * @param buttonStatusOutline The button outline for loading more
   * @param pagedAdapter The paged adapter for the related videos list
   */
  public RelatedVideosOutline(Activity context, UserAuthorizer userAuthorizer,
      GDataRequestFactory requestFactory, int pageSize, BaseInfoView bodyOutline,
      CommentsLoadingOutline headingOutline, StatusViewHolder buttonStatusOutline,
      CommentItemOutline pagedAdapter) {
    super(headingOutline, bodyOutline, WatchSectionsPresenter.createSeparator(context.getLayoutInflater()));
    this.buttonStatus = Preconditions.checkNotNull(buttonStatusOutline, "buttonStatusOutline cannot be null");
    // Button events come back through onActionClick() and onRetryClick().
    this.buttonStatus.setListener(this);
    this.pagedAdapter = Preconditions.checkNotNull(pagedAdapter, "pagedOutline cannot be null");
    // Receives page events such as onPageStart.
    this.pagedAdapter.setListener(this);
    // The filter is set once and applies to everything this pager loads.
    this.pagedAdapter.setFilter(new PlayableVideoFilter());
    this.bodyOutline = Preconditions.checkNotNull(bodyOutline, "bodyOutline cannot be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuth cannot be null");
    this.requestFactory =
        Preconditions.checkNotNull(requestFactory, "gdataRequestFactory cannot be null");
    this.pageSize = pageSize;

    // Initialize resources
    this.noVideosMessage = context.getResources().getString(R.string.no_videos_found);
  }

  /**
   * Set a new video for this controller to load suggestions for.
   * @param video The new video
   */
  public void setVideo(Video video) {
    // Dropping both requests on every change keeps requests built for the old video out of the
    // next load. Null clears the pager.
    this.video = video;
    suggestedRequest = null;
    relatedRequest = null;
    if (video != null) {
      pagedAdapter.prepare();
    } else {
      pagedAdapter.clear();
    }
  }

  /**
   * Update the controller when channel branding is loaded.
   * @param branding The channel branding
   */
  public void onBrandingLoaded(Branding branding) {
    if (branding != null && branding.featuredPlaylistId != null) {
      // Unlike RelatedVideosLoader, the playlist request is paged by pageSize.
      suggestedRequest = requestFactory.createPagedPlaylistRequest(branding.featuredPlaylistId,
          pageSize);
    }
    // With a related URI, loading waits for one of the auth callbacks. Without one, it loads at
    // once with only the playlist request, or clears.
    if (video != null && video.relatedUri != null) {
      userAuthorizer.authorize(this);
    } else {
      loadRequests();
    }
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // The video may have been cleared while authorization was pending; then nothing is requested.
    if (video != null) {
      relatedRequest = requestFactory.createRequest(video.relatedUri, userAuth, pageSize);
      loadRequests();
    }
  }

  @Override
  public void onAuthError(String accountName, Exception error) {
    // On an auth error or no auth, the related request is built without user auth.
    if (video != null) {
      relatedRequest = requestFactory.createRequest(video.relatedUri, pageSize);
      loadRequests();
    }
  }

  @Override
  public void onAuthCancelled() {
    if (video != null) {
      relatedRequest = requestFactory.createRequest(video.relatedUri, pageSize);
      loadRequests();
    }
  }

  /**
   * Set up and load the outline's requests.
   */
  private void loadRequests() {
    // The playlist comes before related videos. With neither request, the pager is cleared.
    if (relatedRequest != null && suggestedRequest != null) {
      pagedAdapter.load(new GDataRequest[]{suggestedRequest, relatedRequest});
    } else if (relatedRequest != null) {
      pagedAdapter.load(new GDataRequest[]{relatedRequest});
    } else if (suggestedRequest != null) {
      pagedAdapter.load(new GDataRequest[]{suggestedRequest});
    } else {
      pagedAdapter.clear();
    }
  }

  /**
   * Events map to button states as follows: showLoading shows loading, hideLoading shows the
   * action, showError hides the button and showMessage shows it as an error.
   */
  @Override
  public void showLoading() {
    this.buttonStatus.showLoading();
  }

  @Override
  public void hideLoading() {
    this.buttonStatus.showAction();
  }

  @Override
  public void showEmpty() {
    this.buttonStatus.showMessage(noVideosMessage, false);
  }

  @Override
  public void showError() {
    this.buttonStatus.hide();
  }

  @Override
  public void showMessage(String message, boolean progress) {
    this.buttonStatus.showError(message, progress);
  }

  @Override
  public void onActionClick() {
    // Asks the pager for more, unlike RelatedArtistsOutline, which pages through items already in
    // memory.
    pagedAdapter.loadMore();
  }

  @Override
  public void onRetryClick() {
    pagedAdapter.reload();
  }

  public void onPageStart() {
    buttonStatus.showAction();
  }

  /**
   * Shows the body outline; the flag is not used.
   * @param visible Ignored
   */
  public void setLoadingVisible(boolean visible) {
    // Always shows the body, whatever the flag.
    bodyOutline.setVisible(true);
  }

  @Override
  public boolean isItemSelectable(int position) {
    return false;
  }
}
