/*
 * Shows the results of a search in a paged video grid. The query comes from the "query" argument
 * and is added to the recent search suggestions. A time filter spinner sits in a custom action bar
 * view and starts on the saved value, then on the argument value, and otherwise on ALL_TIME. Each
 * resume runs the search again with the spinner's current value, and a pause stops the grid.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ThumbnailCache;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.ui.BaseVideoList;
import com.ixnerex.youtube.app.ui.FilterSpinnerController;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.GDataRequestFactory.TimeFilter;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.ui.PagedGridView;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class SearchResultsController extends BaseTabletController {

    private BaseVideoList videoGrid;
    private String query;

    private final Requester searchLoader;
    private final ImageClient imageClient;
    private final CacheClient cacheClient;
    private final GDataRequestFactory requestFactory;
    private final ErrorHelper errorReporter;
    private FilterSpinnerController timeFilter;
    private ViewGroup actionBarView;

    /**
     * The new filter is not read here. loadResults takes its value from the spinner instead.
     */
    static void timeFilterChanged(SearchResultsController controller, GDataRequestFactory.TimeFilter
            selectedFilter) {
        controller.loadResults();
    }

    public SearchResultsController(YouTubeApplication app, Activity activity, Navigator navigator,
                                   Bundle arguments) {
        super(app, activity, navigator, arguments, "yt_results");
        searchLoader = app.getGDataClient().getSearchRequester();
        imageClient = app.getImageLoader();
        cacheClient = app.getCacheClient();
        requestFactory = app.getGDataClient().getRequestFactory();
        errorReporter = app.getErrorHelper();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.results_controller;
    }

    @Override
    protected final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // A missing "query" argument fails here through checkNotNull.
        this.query = Preconditions.checkNotNull(this.getArguments().getString("query"));
        this.application.getSearchSuggestions().saveRecentQuery(this.query, null);
        PagedGridView videosView = (PagedGridView) view.findViewById(R.id.videos);
        videosView.setNumColumns(GridSizes.columns(this.activity));
        this.videoGrid = new BaseVideoList(this.activity, this.navigator, videosView,
                ThumbnailCache.getInstance(this.activity), this.searchLoader, this.imageClient,
                this.cacheClient, true, false, this.application.getAnalytics(), Analytics.VideoCategory
                .SearchResults, AppConstants.SEARCH_RESULTS, this.errorReporter);
        this.activity.setTitle(R.string.title_search_results);
        SearchFilterListener listener = new SearchFilterListener(this);
        TimeFilter selectedFilter = TimeFilter.ALL_TIME;
        // Saved state takes precedence over the arguments, so a screen rebuilt after rotation
        // keeps the user's choice. Without either value, the filter stays ALL_TIME.
        if (savedState != null) {
            selectedFilter = (TimeFilter) savedState.getSerializable("selected_time_filter");
        } else {
            TimeFilter argumentFilter = (TimeFilter) this.getArguments()
                    .getSerializable("selected_time_filter");
            if (argumentFilter != null) {
                selectedFilter = argumentFilter;
            }
        }
        // Inflated with no parent because the view is attached to the action bar below, not to
        // this screen's layout.
        this.actionBarView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout
                .results_actionbar, null);
        this.timeFilter = FilterSpinnerController.createTimeFilter(this.activity, listener, selectedFilter,
                ((Spinner) (this.actionBarView.findViewById(R.id.time_filter))), R.layout.filter_item);
        SupportActionBar.LayoutParams params =
                new SupportActionBar.LayoutParams(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        SupportActionBar.forActivity(this.activity).setCustomViewWithParams
                (this.actionBarView, params);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_time_filter", this.timeFilter.getSelectedValue());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.timeFilter.getSelectedValue();
        this.loadResults();
        this.actionBarMenuHelper.setQuery(this.query, false);
    }

    @Override
    protected final void onPause() {
        this.videoGrid.stop();
        super.onPause();
    }

    /**
     * Builds a single search request from the query and the spinner's current time filter, and
     * loads it into the grid.
     */
    final void loadResults() {
        GDataRequest[] requests = new GDataRequest[1];
        requests[0] = this.requestFactory.createSearchRequest(this.query, (TimeFilter) this.timeFilter
                .getSelectedValue());
        this.videoGrid.load(requests);
    }
}
