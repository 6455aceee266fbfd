/*
 * Event click handler for the feed layer's activity view. It drives the layer's promo and list
 * visibility around each load, filters events through the layer's event filter, and routes clicks
 * to watch or channel navigation. Starting a load shows the promo; loaded entries clear it if
 * there are any, and prefetching then starts.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;
import android.view.View;

import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.prefetch.PrefetchService;
import com.ixnerex.youtube.app.ui.EventClickHandler;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.List;

final class FeedAdapter extends EventClickHandler {

  final FeedLayer feedLayer;

  FeedAdapter(final FeedLayer feedLayer, Activity activity,
      GridContainer videoGrid, ItemListAdapter adapter,
      GDataClient gdataClient, ErrorHelper errorHelper, boolean fullWidth) {
    super(activity, videoGrid, adapter, gdataClient, errorHelper, true);
    this.feedLayer = feedLayer;
  }

  @Override
  protected final void onEntriesLoaded(GDataRequest request, List items) {
    super.onEntriesLoaded(request, items);

    // Undoes the hiding done by updatePromo when the load started. Entries take the promo's place.
    feedLayer.highlightsList.setVisibility(View.VISIBLE);
    // An empty result leaves promoShown true, so the promo set up at load start stays over the
    // list.
    if (!items.isEmpty()) {
      feedLayer.promoShown = false;
      feedLayer.updatePromo();
    }
    feedLayer.platformUtil.onResultsLoaded(items);
    // Prefetching is started after every load, whether or not any entries came back.
    PrefetchService.startIfEnabled(activity);
  }

  @Override
  protected final void onLoadStarted() {
    super.onLoadStarted();
    // Setting the flag before updatePromo makes it inflate the promo and hide the list until
    // entries arrive.
    feedLayer.promoShown = true;
    feedLayer.updatePromo();
  }

  @Override
  public final boolean isActionable(Event event) {
    // Only events accepted by the layer's shared filter are actionable. That filter is reset each
    // time the all-activity view is built.
    return feedLayer.eventFilter.accept(event);
  }

  @Override
  public final void onEventClicked(Event event, int index) {
    // Video events without a loaded target video are ignored. Every non-video event opens the
    // target channel.
    if (event.targetIsVideo()) {
      if (event.targetVideo != null) {
        feedLayer.analytics.trackVideoClick(VideoCategory.HomeFeed, index);
        // the referrer depends on the kind of event
        Referrer referrer;
        // Uploads and recommendations get their own referrers; any other action falls back to the
        // activity referrer.
        switch (event.action) {
          case VIDEO_UPLOADED:
            referrer = AppConstants.FEED_UPLOAD;
            break;
          case VIDEO_RECOMMENDED:
            referrer = AppConstants.FEED_RECOMMENDATION;
            break;
          default:
            referrer = AppConstants.FEED_ACTIVITY;
            break;
        }
        feedLayer.navigator.watchVideo(event.target, false, referrer);
      }
    } else {
      feedLayer.navigator.goToChannel(event.target);
    }
  }
}
