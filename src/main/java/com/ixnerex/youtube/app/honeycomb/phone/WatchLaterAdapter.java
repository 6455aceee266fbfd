/*
 * Request loader for the watch later list that works like its superclass but starts the prefetch
 * service after each load of entries. It keeps the watch later activity separately from the host
 * activity passed to the superclass.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.prefetch.PrefetchService;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.List;

final class WatchLaterAdapter extends RelatedVideosRequestLoader {

  final WatchLaterActivity activity;

  WatchLaterAdapter(WatchLaterActivity activity, Activity hostActivity, GridContainer gridContainer, ItemListAdapter adapter,
                    Requester videoRequester, ErrorHelper errorHelper,
                    boolean fullWidth, Navigator navigator, boolean playAll,
                    Referrer referrer, Analytics analytics, VideoCategory videoCategory) {
    super(hostActivity, gridContainer, adapter, videoRequester, errorHelper, true, navigator, true, referrer, analytics, videoCategory);
    this.activity = activity;
  }

  @Override
  protected final void onEntriesLoaded(GDataRequest request, List items) {
    super.onEntriesLoaded(request, items);
    // Prefetching starts on every load, after the superclass has handled the entries.
    PrefetchService.startIfEnabled(activity);
  }
}
