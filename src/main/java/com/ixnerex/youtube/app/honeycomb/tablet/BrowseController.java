/*
 * Shows a tablet browse screen. A sidebar list holds video categories fetched from the server, and
 * the selected category picks what the main area shows. A regular category loads a standard feed
 * into a video grid, filtered by the feed and time spinners. The live category swaps in a live
 * events grid, filtered by the live feed spinner, and refreshes it until the screen pauses. The
 * category list is requested when the view is created and asked for again on each resume until one
 * reply has arrived. The selected category and the three spinner values survive recreation through
 * the saved instance state.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.honeycomb.ui.LiveEventAdapter;
import com.ixnerex.youtube.app.honeycomb.ui.LiveEventLoader;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.app.ui.FilterSpinnerController;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.GDataRequestFactory.LiveFeed;
import com.ixnerex.youtube.core.async.GDataRequestFactory.StandardFeed;
import com.ixnerex.youtube.core.async.GDataRequestFactory.TimeFilter;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.converter.http.CategoryListConverter;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Category;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.ui.PagedGridView;
import com.ixnerex.youtube.core.utils.Util;

import java.util.List;
import java.util.Locale;

public final class BrowseController extends BaseTabletController implements AdapterView.OnItemClickListener, RequestCallback {

    private final GDataClient gdataClient;

    private final ImageClient imageClient;

    private final CacheClient cacheClient;

    private final ErrorHelper errorReporter;
    private FilterSpinnerController timeFilter;
    private FilterSpinnerController standardFeedFilter;

    // Whether the event belongs in the currently selected live feed.
    static boolean matchesLiveFeed(BrowseController controller, LiveEvent event) {
        switch ((GDataRequestFactory.LiveFeed) controller.liveFeedFilter.getSelectedValue()) {
            case LIVE_NOW:
                return event.isLiveNow();
            case UPCOMING:
                return event.isUpcoming();
            case RECENTLY_BROADCASTED:
                return event.status == LiveEvent.Status.COMPLETED && event.video.duration != 0;
            default:
                return true;
        }
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        L.error("Categories request failed", exception);
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        final List categories = (List) result;
        this.categoryAdapter.setNotifyOnChange(false);
        // A reply replaces the rows of an earlier one, as when onResume asked again before the
        // first reply came.
        this.categoryAdapter.clear();
        this.categoryAdapter.add(Category.createAllCategory(this.activity.getResources(), this.countryCode));
        if (this.liveEnabled) {
            this.categoryAdapter.add(Category.createLiveCategory(activity.getResources(), this.countryCode));
        }
        String country = this.countryCode;
        ArrayAdapter adapter = this.categoryAdapter;
        for (Category category : CategoryListConverter.convert(categories, country)) {
            adapter.add(category);
        }
        this.categoryAdapter.notifyDataSetChanged();
        // A category restored from saved state is found again by getPosition. If it is no longer
        // in the list, for example because the server dropped it, getPosition returns -1 and the
        // selection falls back to row 0.
        if (this.selectedCategory != null) {
            int position = categoryAdapter.getPosition(this.selectedCategory);
            if (position == -1) {
                this.selectedCategory = null;
            } else {
                this.listView.setItemChecked(position, true);
            }
        }
        if (this.selectedCategory == null) {
            this.selectedCategory = (Category) this.categoryAdapter.getItem(0);
            this.listView.setItemChecked(0, true);
        }
        this.categoriesLoaded = true;
    }

    /**
     * Passes null as the base arguments; this screen needs none. The country code comes from the
     * device locale, while the region code comes from the application.
     */
    public BrowseController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle bundle) {
        super(application, activity, navigator, null, "yt_browse");
        this.gdataClient = application.getGDataClient();
        this.imageClient = application.getImageLoader();
        this.cacheClient = application.getCacheClient();
        this.errorReporter = application.getErrorHelper();
        this.countryCode = Util.toCountryCode(Locale.getDefault().getCountry());
        this.regionCode = application.getRegionCode();
        this.liveEnabled = application.getConfig().isLiveEnabled();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.browse_controller;
    }

    @Override
    protected final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        this.rootView = view;
        this.listView = (ListView) view.findViewById(R.id.categories);
        this.categoryAdapter = new ArrayAdapter(this.application,
                R.layout.sidebar_item, R.id.text);
        this.listView.setAdapter(this.categoryAdapter);
        this.listView.setOnItemClickListener(this);
        BrowseTimeFilterListener timeFilterListener = new BrowseTimeFilterListener(this);
        BrowseFeedFilterListener feedFilterListener = new BrowseFeedFilterListener(this);
        BrowseLiveFilterListener liveFilterListener = new BrowseLiveFilterListener(this);
        GDataRequestFactory.StandardFeed standardFeed = GDataRequestFactory.StandardFeed.TOP_RATED;
        GDataRequestFactory.TimeFilter timeFilterValue = GDataRequestFactory.TimeFilter.THIS_WEEK;
        GDataRequestFactory.LiveFeed liveFeed = GDataRequestFactory.LiveFeed.LIVE_NOW;
        if (savedState != null) {
            standardFeed = (StandardFeed) savedState.getSerializable("selected_feed_filter");
            timeFilterValue = (TimeFilter) savedState.getSerializable("selected_time_filter");
            liveFeed = (LiveFeed) savedState.getSerializable("selected_live_filter");
            this.selectedCategory = (Category) savedState.getSerializable("selected_category");
        }
        this.timeFilter = FilterSpinnerController
                .createTimeFilter(this.activity, timeFilterListener, timeFilterValue,
                        ((Spinner) view.findViewById(R.id.time_filter)), R.layout.filter_item);
        this.standardFeedFilter = FilterSpinnerController.createStandardFeed(this.activity,
                feedFilterListener, standardFeed, ((Spinner) view.findViewById(R.id.standard_feed_filter)));
        this.liveFeedFilter = FilterSpinnerController.createLiveFeed(
                this.activity, liveFilterListener, liveFeed, ((Spinner) view.findViewById(R.id.live_feed_filter)));
        PagedGridView videosView = (PagedGridView) view.findViewById(R.id.videos);
        videosView.setNumColumns(GridSizes.columns(this.activity));
        this.videoGrid = new BaseVideoList(this.activity, this.navigator,
                videosView, ThumbnailCache.getInstance(this.activity),
                this.gdataClient.getFeedRequester(), this.imageClient, this.cacheClient,
                true, false, this.application.getAnalytics(), Analytics.VideoCategory.Browse, AppConstants.BROWSE,
                this.errorReporter);
        this.liveEventsAdapter = LiveEventAdapter.create(this.activity);
        PagedGridView liveEventsView = (PagedGridView) view.findViewById(R.id.live_events);
        liveEventsView.setNumColumns(GridSizes.columns(this.activity));
        // Receives this controller along with the live events grid and adapter that it fills.
        this.liveEventsLoader = new LiveEventFilter(this, this.activity, this.navigator,
                liveEventsView, this.liveEventsAdapter, this.gdataClient, this.errorReporter, this.imageClient,
                this.application.getAnalytics(), Analytics.VideoCategory.Browse,
                AppConstants.BROWSE);
        this.loadCategories();
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_feed_filter",
                this.standardFeedFilter.getSelectedValue());
        outState.putSerializable("selected_time_filter", this.timeFilter.getSelectedValue());
        outState.putSerializable("selected_category", this.selectedCategory);
        outState.putSerializable("selected_live_filter", this.liveFeedFilter.getSelectedValue());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (!this.categoriesLoaded) {
            this.loadCategories();
        }
        this.refreshVideos();
    }

    @Override
    protected final void onPause() {
        this.videoGrid.stop();
        this.liveEventsAdapter.stopRefresh();
        super.onPause();
    }

    @Override
    protected final void onMenuReady(ActionMenu menu, CompatHost host) {
        super.onMenuReady(menu, host);
        menu.hideItem(R.id.menu_upload);
    }

    private void loadCategories() {
        // The language comes from the device locale, and the country from the value fixed in the
        // constructor. The callback is wrapped for the activity before the request is sent.
        String languageCode = Util.toLanguageCode(Locale.getDefault().getLanguage());
        this.gdataClient.requestCategories(languageCode, this.countryCode,
                CallbackWrapper.wrap(this.activity, this));
    }

    /**
     * Picks one of two modes. If no category is selected or the selection is not live, it builds
     * one standard feed request from the feed spinner, the category term (or null), the region and
     * the time spinner. Otherwise it loads the live feed chosen in the live spinner and starts the
     * adapter refresh. Each mode stops or hides what the other one uses.
     */
    final void refreshVideos() {
        GDataRequestFactory requestFactory = this.gdataClient.getRequestFactory();
        if ((this.selectedCategory == null) || (!this.selectedCategory.isLive())) {
            this.setLiveMode(false);
            this.liveEventsAdapter.stopRefresh();
            GDataRequest request = requestFactory.createStandardFeed((GDataRequestFactory.StandardFeed) this.standardFeedFilter
                            .getSelectedValue(),
                    (this.selectedCategory == null) ? null : this.selectedCategory.term,
                    this.regionCode,
                    (TimeFilter) this.timeFilter.getSelectedValue());
            videoGrid.load(new GDataRequest[]{request});
        } else {
            this.setLiveMode(true);
            this.liveEventsLoader.load(new GDataRequest[]{requestFactory.createLiveFeed((LiveFeed)
                    this.liveFeedFilter.getSelectedValue())});
            this.liveEventsAdapter.startRefresh();
        }
    }

    private void setLiveMode(boolean enabled) {
        // In live mode the time and feed spinners become INVISIBLE rather than GONE, so they keep
        // their place in the layout. In standard mode the live spinner is removed entirely with
        // GONE.
        if (enabled) {
            this.rootView.findViewById(R.id.live_events).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.live_feed_filter).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.videos).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.time_filter).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.INVISIBLE);
        } else {
            this.rootView.findViewById(R.id.live_events).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.live_feed_filter).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.videos).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.time_filter).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) this.categoryAdapter.getItem(position);
        if (this.selectedCategory != category) {
            this.selectedCategory = category;
            this.listView.setItemChecked(this.categoryAdapter.getPosition
                    (this.selectedCategory), true);
            this.refreshVideos();
        }
    }

    /**
     * Becomes true only after a successful category reply. Until then, onResume keeps requesting
     * the categories.
     */
    private boolean categoriesLoaded = false;
    private ListView listView;
    private ArrayAdapter categoryAdapter;
    private BaseVideoList videoGrid;
    private View rootView;
    private Category selectedCategory;

    private final boolean liveEnabled;
    private final String countryCode;
    private final String regionCode;

    private LiveEventLoader liveEventsLoader;
    private LiveEventAdapter liveEventsAdapter;
    /**
     * Left at package visibility so it can be read from outside this class.
     */
    FilterSpinnerController liveFeedFilter;
}
