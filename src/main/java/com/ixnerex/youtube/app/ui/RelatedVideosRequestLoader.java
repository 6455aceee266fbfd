package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.List;

/**
 * Loads video feeds page by page into a grid and opens a tapped video, or hands it to a
 * VideoListListener. Lists of the user's own videos keep the videos that cannot play (shown as
 * such); other lists drop them.
 */
public class RelatedVideosRequestLoader extends CommentsLoader
    implements AdapterView.OnItemClickListener {

  private final ItemListAdapter adapter;
  private final boolean keepUnplayable;
  private final Navigator navigator;
  private final boolean authenticate;
  private final Referrer referrer;
  private final Analytics analytics;
  private final Analytics.VideoCategory category;
  private final VideoListListener listener;

  /**
   * A tapped video is opened (as the signed-in user when authenticate is set) and tracked under
   * the category.
   */
  public RelatedVideosRequestLoader(Activity activity, GridContainer grid, ItemListAdapter adapter,
      Requester requester, ErrorHelper errorHelper, boolean keepUnplayable, Navigator navigator,
      boolean authenticate, Referrer referrer, Analytics analytics,
      Analytics.VideoCategory category) {
    this(activity, grid, adapter, requester, errorHelper, keepUnplayable, navigator,
        authenticate, referrer, analytics, category, null);
  }

  /** A tapped video goes to the listener. */
  public RelatedVideosRequestLoader(Activity activity, GridContainer grid, ItemListAdapter adapter,
      Requester requester, ErrorHelper errorHelper, boolean keepUnplayable,
      VideoListListener listener) {
    this(activity, grid, adapter, requester, errorHelper, keepUnplayable, null, false, null, null,
        null, listener);
  }

  private RelatedVideosRequestLoader(Activity activity, GridContainer grid,
      ItemListAdapter adapter, Requester requester, ErrorHelper errorHelper,
      boolean keepUnplayable, Navigator navigator, boolean authenticate, Referrer referrer,
      Analytics analytics, Analytics.VideoCategory category, VideoListListener listener) {
    super(activity, grid, adapter, requester, errorHelper);
    this.keepUnplayable = keepUnplayable;
    this.navigator = navigator;
    this.authenticate = authenticate;
    this.referrer = referrer;
    this.analytics = analytics;
    this.category = category;
    this.listener = listener;
    // A grid adapter hands out its items' taps itself, by the position of the item.
    if (adapter instanceof VideoGridAdapter) {
      ((VideoGridAdapter) adapter).setOnItemClickListener(this);
      this.adapter = ((VideoGridAdapter) adapter).getAdapter();
    } else {
      this.adapter = adapter;
      grid.setOnItemClickListener(this);
    }
  }

  /** Empties the grid and shows it loading, until the requests are known. */
  public void prepare() {
    clear();
    showLoading();
  }

  @Override
  public boolean accepts(Object entry) {
    return keepUnplayable || PlayableVideoFilter.isPlayable((Video) entry);
  }

  @Override
  protected void onEntriesLoaded(GDataRequest request, List entries) {
    onTotalResults(getTotalCount());
  }

  /** The number of videos loaded so far. */
  protected void onTotalResults(int total) {
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Adapter itemAdapter = parent != null ? parent.getAdapter() : adapter;
    Object item = position < itemAdapter.getCount() ? itemAdapter.getItem(position) : null;
    if (!(item instanceof Video)) {
      return;
    }
    Video video = (Video) item;
    if (listener != null) {
      listener.onVideoClick(video, position);
    } else if (PlayableVideoFilter.isPlayable(video)) {
      analytics.trackVideoClick(category, position);
      navigator.watchVideo(video.id, authenticate, referrer);
    }
  }
}
