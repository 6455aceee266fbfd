/*
 * Handles taps on entries of a channel's activity list and turns each event into navigation
 * through the owning ChannelLayer. A video event whose target video has loaded is recorded in
 * analytics with its list position, then opened with a referrer that separates uploads from other
 * activity. A non-video event opens the target channel. Loading and list wiring come from the
 * EventClickHandler base, which receives the grid, client and error helper as given.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.ui.EventClickHandler;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.model.Event.Action;
import com.ixnerex.youtube.core.ui.GridContainer;

/**
 * Presents activity feed to channels.
 */
final class ChannelActivityPresenter extends EventClickHandler {

  /**
   * Source of the navigator and analytics used on every click.
   */
  final ChannelLayer channelLayer;

  ChannelActivityPresenter(ChannelLayer channelLayer,
                           Activity activity,
                           GridContainer listView,
                           ItemListAdapter listAdapter,
                           GDataClient gDataClient,
                           ErrorHelper cache,
                           boolean allowRefresh) {
    super(activity, listView, listAdapter, gDataClient, cache, allowRefresh);
    this.channelLayer = channelLayer;
  }

  @Override
  public final void onEventClicked(Event event, int position) {
    if (event.targetIsVideo()) {
      // A video event whose targetVideo is still null is ignored: it is neither tracked nor
      // opened.
      if (event.targetVideo != null) {
        channelLayer.analytics.trackVideoClick(VideoCategory.ChannelActivity, position);
        // Only VIDEO_UPLOADED is credited to the uploads referrer; every other video action counts
        // as channel activity.
        Referrer referrer = event.action == Action.VIDEO_UPLOADED ? AppConstants.CHANNEL_UPLOADS : AppConstants.CHANNEL_ACTIVITY;
        channelLayer.navigator.watchVideo(event.target, false, referrer);
      }
    } else {
      // Non-video events reuse the same target field, here passed as a channel reference.
      channelLayer.navigator.goToChannel(event.target);
    }
  }
}
