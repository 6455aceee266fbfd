/*
 * Handles clicks on grid events by where they point. A video target logs the click with its grid
 * position and opens the video with the stored referrer, but only when targetVideo is non-null.
 * Any other target opens the channel named by item.target. The base class turns raw grid clicks
 * into onEventClicked calls.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Navigates to the target of a clicked event. For video targets the click is logged and the
 * video is opened with the referrer.
 */
public final class CategoryEventClickHandler extends EventClickHandler {

  private final Navigator navigation;
  private final Analytics analytics;
  private final VideoCategory logCategory;
  private final Referrer referrer;

  public CategoryEventClickHandler(Activity activity, Navigator navigation, GridContainer grid,
      ItemListAdapter adapter, GDataClient gdataClient, ErrorHelper errorHelper,
      Analytics analytics, VideoCategory logCategory, Referrer referrer, boolean requiresVideo) {
    // Passes false to the base class, so isActionable only requires that an event has an action
    // and does not filter on playable videos.
    super(activity, grid, adapter, gdataClient, errorHelper, false /* requiresVideo */);
    this.navigation = Preconditions.checkNotNull(navigation, "navigation cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.logCategory = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    this.referrer = Preconditions.checkNotNull(referrer, "referrer cannot be null");
    // Registers on a VideoGridAdapter if there is one, otherwise on the grid. This is the same
    // choice the base constructor makes.
    if (adapter instanceof VideoGridAdapter) {
      ((VideoGridAdapter) adapter).setOnItemClickListener(this);
    } else {
      grid.setOnItemClickListener(this);
    }
  }

  @Override
  public final void onEventClicked(Event item, int index) {
    // A video target whose targetVideo is null is ignored: nothing is tracked or opened.
    if (item.targetIsVideo()) {
      if (item.targetVideo != null) {
        // index is the grid position that onItemClick passes on.
        analytics.trackVideoClick(logCategory, index);
        navigation.watchVideo(item.target, false, referrer);
      }
    } else {
      navigation.goToChannel(item.target);
    }
  }
}
