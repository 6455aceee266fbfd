/*
 * Loads live events into a grid through LiveEventLoader and decides which events to keep with
 * BrowseController.matchesLiveFeed. The owning controller is passed along with each event, so the
 * rule can use both. accepts and isPlayable reach the same check.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.honeycomb.ui.LiveEventAdapter;
import com.ixnerex.youtube.app.honeycomb.ui.LiveEventLoader;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.ui.GridContainer;

/**
 * Live event loader whose playability rule lives in BrowseController and is reached through the
 * owning controller.
 */
final class LiveEventFilter extends LiveEventLoader {
    final BrowseController owner;
    /**
     * Every argument except the controller goes up to LiveEventLoader unchanged; the controller is
     * kept only for the playability check.
     */
    LiveEventFilter(BrowseController controller, Activity activity, Navigator navigator, GridContainer gridContainer,
         LiveEventAdapter adapter, GDataClient gdataClient,
         ErrorHelper errorHelper, ImageClient imageLoader,
         Analytics analytics, Analytics.VideoCategory videoCategory, Referrer referrer) {
       super(activity, navigator, gridContainer, adapter, gdataClient,
          errorHelper, imageLoader, analytics, videoCategory, referrer);
       owner = controller;
  }

    @Override
    public final boolean accepts(Object liveEvent) {
        // The cast expects the loader to offer LiveEvent items; any other type fails with
        // ClassCastException.
        return isPlayable((LiveEvent) liveEvent);
    }

    @Override
    public final boolean isPlayable(LiveEvent liveEvent) {
      // Delegates to BrowseController.matchesLiveFeed, passing the owning controller along with the
      // event.
      return BrowseController.matchesLiveFeed(owner, liveEvent);
    }
  }
