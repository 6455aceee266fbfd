/*
 * Shows the home feed in a paged carousel on a tablet. onViewCreated sizes the carousel through
 * CarouselLayout and wraps it in a HomeCarouselList fed by a FeedState for the current region.
 * onResume rebuilds both when the application's region code has changed, then asks the authorizer
 * for a user. An authorized user gets the personalized feed, while a cancelled or failed
 * authorization falls back to the default feed.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.FeedState;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.YouTubePlatformUtil;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.coreicecream.ui.PagedCarouselView;

/**
 * Controller that displays a pageable carousel of home feed videos.
 */
public final class HomeController extends BaseTabletController implements AuthCallback {

  /**
   * Package-private so HomeCarouselList can pass loaded results to it.
   */
  YouTubePlatformUtil platformUtil;

  private BaseVideoList carouselList;

  private final CacheClient cacheClient;

  private final ImageClient imageLoader;

  private final ErrorHelper errorHelper;

  private final GDataRequestFactory requestFactory;

  private final SupportActionBar actionBar;

  /**
   * Replaced together with carouselList when the region changes, because the list and its
   * thumbnail cache both read from it.
   */
  private FeedState feedState;

  private final UserAuthorizer authorizer;

  private PagedCarouselView carousel;

  /**
   * The region used to build feedState, compared with the application's value on each resume.
   */
  private String regionCode;

  public HomeController(
      YouTubeApplication app, Activity activity, Navigator navigator, Bundle savedInstanceState) {
    super(app, activity, navigator, null, "yt_home");
    imageLoader = app.getImageLoader();
    regionCode = app.getRegionCode();
    feedState = new FeedState(app.getGDataClient(), regionCode);
    cacheClient = app.getCacheClient();
    authorizer = app.getUserAuthorizer();
    platformUtil = app.getPlatformUtil();
    requestFactory = app.getGDataClient().getRequestFactory();
    errorHelper = app.getErrorHelper();
    actionBar = SupportActionBar.forActivity(activity);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.home_controller;
  }

  @Override
  protected final void onViewCreated(View contentView, Bundle savedInstanceState) {
    super.onViewCreated(contentView, savedInstanceState);
    carousel = (PagedCarouselView) contentView.findViewById(R.id.carousel);
    bindCarousel();
  }

  /**
   * Must run after carousel has been found. CarouselLayout.apply runs before the slot size is read
   * for the thumbnail cache.
   */
  private void bindCarousel() {
    CarouselLayout.apply(activity, carousel);
    carouselList = new HomeCarouselList(
        this, activity, navigator, carousel,
        ThumbnailCache.forCarousel(activity, feedState.getCarouselData(), carousel.getSlotSize()),
        feedState, imageLoader, cacheClient, application.getAnalytics(),
        VideoCategory.HomeFeed, AppConstants.HOME_REFERRER, errorHelper);
  }

  @Override
  protected final void onResume() {
    super.onResume();

    // Example: if the region changes while the page is paused, a new FeedState and list replace
    // the old ones before authorize runs. The feed load that follows then goes to the new list.
    if (!regionCode.equals(application.getRegionCode())) {
      regionCode = application.getRegionCode();
      feedState = new FeedState(application.getGDataClient(), regionCode);
      bindCarousel();
    }

    // Translucent action bar background while this page is shown.
    actionBar.setBackgroundDrawable(
        activity.getResources().getDrawable(R.color.darker_transparent));
    carousel.onResume();
    // The result arrives through onAuthorized, onAuthCancelled or onAuthError, and each of these
    // loads a feed into carouselList.
    authorizer.authorize(this);
  }

  @Override
  protected final void onPause() {
    // Restore the default action bar background
    actionBar.setBackgroundDrawable((Drawable) null);
    // Loading is stopped before the carousel itself is paused.
    carouselList.stop();
    carousel.onPause();
    super.onPause();
  }

  @Override
  protected final void onDestroy() {
    carousel.onDestroy();
    super.onDestroy();
  }

  @Override
  public final void onAuthorized(UserAuth authParams) {
    carouselList.load(new GDataRequest[]{ requestFactory.getPersonalizedFeedRequest(authParams)
    });
  }

  @Override
  public final void onAuthCancelled() {
    loadDefaultFeed();
  }

  @Override
  public final void onAuthError(String accountName, Exception e) {
    loadDefaultFeed();
  }

  /**
   * Used whenever authorization does not produce a user, so the page still shows a feed.
   */
  private void loadDefaultFeed() {
    carouselList.load(new GDataRequest[]{ requestFactory.getDefaultFeedRequest() });
  }
}
