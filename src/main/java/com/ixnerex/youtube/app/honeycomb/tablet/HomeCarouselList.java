package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.List;

/**
 * Extension of BaseVideoList that also notifies the YouTubePlatformUtil when results have
 * been loaded.
 */
final class HomeCarouselList extends BaseVideoList {

  final HomeController controller;

  HomeCarouselList(
      HomeController controller, Activity activity, Navigator navigator, GridContainer gridView,
      ThumbnailCache thumbnails, Requester requester,
      ImageClient imageLoader, CacheClient cacheClient, Analytics analytics,
      VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    super(activity, navigator, gridView, thumbnails, requester, imageLoader, cacheClient,
        true, false, analytics, category, referrer, errorHelper);
    this.controller = controller;
  }

  /**
   * Base handling runs first (the base has already ended the loading state); then the page's
   * results are passed to the platform util.
   */
  @Override
  protected final void onEntriesLoaded(GDataRequest request, List items) {
    super.onEntriesLoaded(request, items);
    controller.platformUtil.onResultsLoaded(items);
  }
}
