package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.ui.PagedListView;

import java.util.List;

/**
 * A grid of videos loaded page by page, with each video's thumbnail loaded into the grid's
 * thumbnail cache once its page is in. A tapped video opens (as the signed-in user when
 * authenticate is set), tracked under the list's category; subclasses may take taps and long
 * presses themselves.
 */
public class BaseVideoList extends CommentsLoader
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  private final Navigator navigator;
  private final ThumbnailCache thumbnailCache;
  private final ImageClient imageLoader;
  private final boolean authenticate;
  private final Analytics analytics;
  private final Analytics.VideoCategory category;
  private final Referrer referrer;
  private final RequestCallback thumbnailCallback;

  /**
   * The grid's cells show no music badges and the list loads when asked, so cacheClient and
   * refreshOnResume change nothing here.
   */
  public BaseVideoList(Activity activity, Navigator navigator, GridContainer grid,
      ThumbnailCache thumbnailCache, Requester requester, ImageClient imageLoader,
      CacheClient cacheClient, boolean refreshOnResume, boolean authenticate, Analytics analytics,
      Analytics.VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    super(activity, grid, thumbnailCache, requester, errorHelper);
    this.navigator = navigator;
    this.thumbnailCache = thumbnailCache;
    this.imageLoader = imageLoader;
    this.authenticate = authenticate;
    this.analytics = analytics;
    this.category = category;
    this.referrer = referrer;
    thumbnailCallback = CallbackWrapper.wrap(activity, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        BaseVideoList.this.thumbnailCache.setThumbnail((Uri) request, (Bitmap) response);
      }

      @Override
      public void onFailure(Object request, Exception exception) {
      }
    });
    grid.setOnItemClickListener(this);
    if (grid instanceof PagedListView) {
      ((PagedListView) grid).getListView().setOnItemLongClickListener(this);
    }
  }

  /** Starts the list over with the feeds. */
  @Override
  public void load(GDataRequest... requests) {
    reset();
    super.load(requests);
  }

  /** Empties the list and lets go of what it holds. */
  @Override
  public void clear() {
    super.clear();
    release();
  }

  /** Empties the grid; the page being loaded still comes in, or shows why it failed. */
  public void clearVideos() {
    thumbnailCache.clear();
  }

  /** Called when the list starts over. */
  protected void reset() {
  }

  /** Lets go of what the list holds besides its items. */
  public void release() {
  }

  @Override
  protected void onEntriesLoaded(GDataRequest request, List entries) {
    for (Object entry : entries) {
      Uri uri = getItemThumbnailUri(entry);
      if (uri != null) {
        loadThumbnail(uri);
      }
    }
  }

  /** The thumbnail an item of the grid shows. */
  protected Uri getItemThumbnailUri(Object item) {
    return getThumbnailUri((Video) item);
  }

  protected Uri getThumbnailUri(Video video) {
    return video.mqThumbnailUri;
  }

  /** Loads a thumbnail into the grid. */
  void loadThumbnail(Uri uri) {
    imageLoader.requestImage(uri, thumbnailCallback);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object item = parent.getAdapter().getItem(position);
    onVideoClick(view, item instanceof Video ? (Video) item : null, position);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    Object item = parent.getAdapter().getItem(position);
    return item instanceof Video && onVideoLongClick(view, (Video) item);
  }

  /** Opens the tapped video; video is null for a row that holds none. */
  protected void onVideoClick(View view, Video video, int position) {
    analytics.trackVideoClick(category, position);
    navigator.watchVideo(video.id, authenticate, referrer);
  }

  /** True when the long press was taken. */
  protected boolean onVideoLongClick(View view, Video video) {
    return false;
  }
}
