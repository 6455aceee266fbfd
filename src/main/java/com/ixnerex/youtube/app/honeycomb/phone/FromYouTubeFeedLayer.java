/*
 * Shows the videos returned by one or more GData requests in a grid whose column count follows a
 * resource integer. The constructor does all the work. It inflates one of two layouts into the
 * content view, builds a feed video adapter wrapped in a VideoGridAdapter, and starts a
 * RelatedVideosRequestLoader on the given requests right away. Configuration changes only
 * recompute the columns, and getTitle returns the title passed in.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Creates a feed from a YouTube request.
 */
public final class FromYouTubeFeedLayer extends ContentLayer {

  private final View view;
  private final VideoGridAdapter videoList;
  private final String feedTitle;


  /**
   * Creates a new layer.
   * @param activity the activity host.
   * @param feedTitle the feed title.
   * @param requester the requester to use.
   * @param request the request to use.
   */
  public FromYouTubeFeedLayer(YouTubeActivity activity, String feedTitle, boolean allowRefresh,
                              Referrer referrer, Requester requester, GDataRequest... request) {
    super(activity);
    Preconditions.checkNotNull(requester, "requester cannot be null");
    Preconditions.checkNotNull(request, "request cannot be null");

    // With a non-null parent, inflate attaches the layout and returns that parent, so view is the
    // content root and findViewById searches all of it.
    this.view = LayoutInflater.from(activity).inflate(Util.isS2Device() ?
        R.layout.s2_from_youtube_feed_layer : R.layout.from_youtube_feed_layer,
        (ViewGroup) getContentView());
    this.feedTitle = feedTitle;
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();
    // The layout must contain a PagedListView with id videos, as the cast assumes that type.
    PagedListView listView = (PagedListView) view.findViewById(R.id.videos);

    ArtistTrackPagedAdapter baseAdapter = ChannelAdapterFactory.createFeedVideoAdapter(activity,
        application.getGDataClient(),
        application.getImageLoader(),
        application.getCacheClient(),
        application.getNetworkStatus(),
        null,
        application.getUserSettings());
    videoList = new VideoGridAdapter(activity, baseAdapter);
    // Must follow the assignment of videoList, because updateColumns uses it without a null check.
    updateColumns();

    // The loader is not kept in a field. It starts loading the varargs requests at once and
    // reports to analytics under HomeFeed whatever the referrer is.
    new RelatedVideosRequestLoader(activity, listView, videoList, requester,
        application.getErrorHelper(), false, activity.getBackNavigator(), allowRefresh, referrer,
        application.getAnalytics(),
        VideoCategory.HomeFeed).load(request);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateColumns();
  }

  private void updateColumns() {
    Resources resources = activity.getResources();
    int numColumns = resources.getInteger(R.integer.guide_content_num_columns);
    videoList.setNumColumns(numColumns);
  }

  @Override
  public final String getTitle() {
    return this.feedTitle;
  }
}
