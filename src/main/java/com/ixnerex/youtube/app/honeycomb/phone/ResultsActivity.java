/*
 * Runs a search taken from the "query" intent extra and shows either video or channel results,
 * switching between them with a type spinner and, for videos, a time filter spinner. onNewIntent
 * parses the query, picks the type and filter, then calls showVideoResults or showChannelResults.
 * Each of those rebuilds its grid and loader and sends a fresh request. The spinner listener and
 * the filter callback call back into the same two methods. The searchType field records which list
 * is on screen, so repeated spinner reports do not search again. updateColumnCount sizes whichever
 * grids exist to the current configuration.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.adapter.ThumbnailRendererFactory.ThumbnailSize;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.adapter.WatchLaterItemHandler;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.ui.ChannelResultsController;
import com.ixnerex.youtube.app.ui.FilterSelectionListener;
import com.ixnerex.youtube.app.ui.FilterSpinnerController;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.GDataRequestFactory.TimeFilter;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.ui.PagedListView;

public class ResultsActivity extends YouTubeActivity implements AdapterView.OnItemSelectedListener,
        FilterSelectionListener {

    private View dummyView;
    private FilterSpinnerController timeFilterMenu;
    private ChannelResultsController channelResultsController;
    private InputMethodManager inputMethodManager;
    private RelatedVideosRequestLoader videoResultsController;

    private SharedPreferences preferences;
    /**
     * The query with any is:channel or is:video tokens removed; both loaders search with this
     * text.
     */
    private String searchQuery;
    private Resources resources;

    private Spinner searchTypeSpinner;
    private Spinner timeFilterSpinner;
    /**
     * Null until the first intent is handled, then kept across new intents, so a later query with
     * no type token reuses the last type.
     */
    private SearchType searchType;
    private TimeFilter timeFilter;
    /**
     * Set from the hide_query extra; when true the query is neither shown in the action bar nor
     * saved to history.
     */
    private boolean hideQuery;

    private PagedListView videosList;
    private ImageClient imageCache;
    private CacheClient cacheClient;

    private PagedListView channelsList;
    private WatchLaterMenu watchLaterMenu;

    private GDataRequestFactory requestFactory;
    GDataClient gdataClient;
    private Requester videoDataSource;
    private Requester channelDataSource;

    private VideoGridAdapter videoGrid;
    private VideoGridAdapter channelGrid;
    private boolean searchHistoryEnabled;
    private SearchRecentSuggestions recentSuggestions;

    ErrorHelper errorHelper;

    private UserSettings userSettings;

    private PlaybackSettings playbackSettings;

    /**
     * Only the query extra is set here; hide_query and selected_time_filter are optional and
     * default to false and ALL_TIME in onNewIntent.
     */
    public static Intent newIntent(Context context, String query) {
        return new Intent(context, ResultsActivity.class).putExtra("query", query);
    }

    @Override
    protected final void onAppReady(YouTubeApplication application) {
        // Caches application services in fields. onNewIntent and both show methods read
        // preferences, recentSuggestions, requestFactory and the requesters set here, so these
        // must be set before the first intent is handled.
        super.onAppReady(application);
        resources = getResources();
        preferences = application.getPreferences();
        gdataClient = application.getGDataClient();
        requestFactory = gdataClient.getRequestFactory();
        imageCache = application.getImageLoader();
        cacheClient = application.getCacheClient();
        errorHelper = application.getErrorHelper();
        videoDataSource = application.getGDataClient().getVideoRequester();
        channelDataSource = application.getGDataClient().getChannelRequester();
        recentSuggestions = application.getSearchSuggestions();
        userSettings = application.getUserSettings();
        playbackSettings = application.getPlaybackSettings();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.results_activity);
        getActionBarMenuHelper().setSearchMode(ActionBarMenuHelper.SearchMode.CUSTOM);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        timeFilterSpinner = (Spinner) findViewById(R.id.time_filter);
        videosList = (PagedListView) findViewById(R.id.videos);
        channelsList = (PagedListView) findViewById(R.id.channels);

        dummyView = findViewById(R.id.dummy);
        searchTypeSpinner = (Spinner) findViewById(R.id.search_type);
        // Labels are added in SearchType.values() order, so each spinner position equals the
        // matching enum ordinal, which onItemSelected and the show methods rely on when they
        // compare or select by ordinal.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (SearchType searchType : SearchType.values()) {
            adapter.add(getString(searchType.nameRes));
        }
        searchTypeSpinner.setAdapter(adapter);
        searchTypeSpinner.setOnItemSelectedListener(this);

        // Whether the media route button is forced visible comes from a boolean resource, so it
        // can differ by configuration.
        getMediaRouteMenuController().setForceVisible(
                getResources().getBoolean(R.bool.results_activity_media_route_in_overflow));

        // The launching intent takes the same path as later ones, so the first search starts here.
        onNewIntent(getIntent());
    }

    private void showVideoResults() {
        searchType = SearchType.VIDEO;
        timeFilterSpinner.setVisibility(View.VISIBLE);
        searchTypeSpinner.setSelection(SearchType.VIDEO.ordinal());
        channelsList.setVisibility(View.GONE);
        videosList.setVisibility(View.VISIBLE);

        // The filter menu is made once, starting at the current filter. On later calls the menu's
        // own selection overrides timeFilter, so a filter passed in a later intent gives way to
        // whatever the menu shows.
        if (timeFilterMenu == null) {
            timeFilter = timeFilter == null ? TimeFilter.ALL_TIME : timeFilter;
            timeFilterMenu = FilterSpinnerController
                    .createTimeFilter(this, this, timeFilter, timeFilterSpinner, R.layout.filter_item);
        } else {
            timeFilter = (TimeFilter) timeFilterMenu.getSelectedValue();
        }
        // 1030 is the id of the add-to-watch-later dialog
        watchLaterMenu = new WatchLaterMenu(ResultsActivity.this, 1030);
        // A new menu is built on each call, and it is the one onConfigurationChanged and the 1030
        // dialog then use.
        watchLaterMenu.addItem(R.string.menu_add_to_watch_later, R.drawable.ic_list_add_new);
        watchLaterMenu.setListener(new ResultsLongClickListener(this));

        // Each video row: item details, small thumbnail and the watch later menu
        VideoItemRendererFactory itemRenderer = new VideoItemRendererFactory(this);
        itemRenderer.setShowDuration(true);
        VideoThumbnailAdapter thumbnailAdapter = VideoThumbnailAdapter.create(this, imageCache, ThumbnailSize.SMALL);
        WatchLaterItemHandler watchLaterHandler = new WatchLaterItemHandler(watchLaterMenu);
        AdapterChain adapterChain =
                new AdapterChain().add(itemRenderer).add(thumbnailAdapter).add(watchLaterHandler);

        // The paged adapter lays out detailed_video_item rows with the chain built above, whose
        // order is renderer, thumbnail, then watch later handler.
        ArtistTrackPagedAdapter videoAdapter =
                new ArtistTrackPagedAdapter(this, R.layout.detailed_video_item, adapterChain);
        videoGrid = new VideoGridAdapter(this, videoAdapter);
        videoGrid.setFirstRowTopPadding(
                resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
        // row_padding_top is passed as both the top and the bottom padding.
        videoGrid.setPadding(resources.getDimensionPixelSize(R.dimen.row_padding_left),
                      resources.getDimensionPixelSize(R.dimen.row_padding_top),
                      resources.getDimensionPixelSize(R.dimen.row_padding_right),
                      resources.getDimensionPixelSize(R.dimen.row_padding_top));

        // Called here because updateColumnCount skips a grid while its field is still null.
        updateColumnCount();

        // A new loader replaces any earlier one on each call, and load starts the search with the
        // stripped query and the chosen time filter.
        videoResultsController = new RelatedVideosRequestLoader(this, videosList,
                videoGrid, videoDataSource, errorHelper, false, getBackNavigator(), false,
                AppConstants.SEARCH_RESULTS, getAnalytics(), Analytics.VideoCategory.SearchResults);
        videoResultsController.load(
                new GDataRequest[]{requestFactory.createSearchRequest(searchQuery, timeFilter)});

        hideKeyboard();
    }

    private void showChannelResults() {
        // The type is set before the spinner moves, so the selection it reports is no change.
        searchType = SearchType.CHANNEL;
        // The time filter applies only to video results, so its spinner is hidden here.
        timeFilterSpinner.setVisibility(View.GONE);
        searchTypeSpinner.setSelection(SearchType.CHANNEL.ordinal());
        channelsList.setVisibility(View.VISIBLE);
        videosList.setVisibility(View.GONE);
        // Channel rows come from the factory's adapter rather than an adapter chain; the grid
        // padding matches the video grid.
        ArtistTrackPagedAdapter channelAdapter = ChannelAdapterFactory.createChannelAdapter(this, gdataClient, imageCache);
        channelGrid = new VideoGridAdapter(this, channelAdapter);
        channelGrid.setFirstRowTopPadding(
                resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
        channelGrid.setPadding(resources.getDimensionPixelSize(R.dimen.row_padding_left),
                        resources.getDimensionPixelSize(R.dimen.row_padding_top),
                        resources.getDimensionPixelSize(R.dimen.row_padding_right),
                        resources.getDimensionPixelSize(R.dimen.row_padding_top));

        // The channel grid takes its column count from detailed_channel_item_num_columns, a
        // separate resource from the video grid's.
        updateColumnCount();

        channelResultsController = new ChannelResultsController(this, channelsList,
                                                                channelGrid, channelDataSource, errorHelper,
                                                                getBackNavigator(), getAnalytics());
        // The channel request takes only the query; no time filter is applied.
        channelResultsController.load(new GDataRequest[]{requestFactory.getChannelSearchRequest(searchQuery)});

        hideKeyboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        hideKeyboard();
        // The query extra must be present, since it is trimmed directly. Tokens are stripped in
        // order, so with both present is:video wins: "is:channel dogs is:video" becomes "dogs
        // is:video", then "dogs", with type VIDEO.
        searchQuery = intent.getStringExtra("query").trim();
        if (searchQuery.contains("is:channel")) {
            // replace removes every occurrence of the token, not just the first.
            searchQuery = searchQuery.replace("is:channel", "").trim();
            searchType = SearchType.CHANNEL;
        }
        if (searchQuery.contains("is:video")) {
            searchQuery = searchQuery.replace("is:video", "").trim();
            searchType = SearchType.VIDEO;
        }
        // With no token and no earlier type, video search is the default.
        searchType = searchType == null ? SearchType.VIDEO : searchType;
        hideQuery = intent.getBooleanExtra("hide_query", false);
        // History is on unless the no_search_history preference is true.
        searchHistoryEnabled = !preferences.getBoolean("no_search_history", false);

        if (!hideQuery) {
            if (searchHistoryEnabled) {
                // Only queries that are shown to the user are saved to recent suggestions.
                recentSuggestions.saveRecentQuery(searchQuery, null);
            }
            getActionBarMenuHelper().setQuery(searchQuery, false);
        }

        // A missing extra falls back to ALL_TIME on the next line.
        timeFilter = (TimeFilter) intent.getSerializableExtra("selected_time_filter");
        timeFilter = timeFilter == null ? TimeFilter.ALL_TIME : timeFilter;

        if (searchType == SearchType.CHANNEL) {
            showChannelResults();
        } else if (searchType == SearchType.VIDEO) {
            showVideoResults();
        }
    }

    private void hideKeyboard() {
        // The window token comes from the dummy view, which then takes focus so the search field
        // no longer holds it.
        IBinder binder = dummyView.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(binder, 0);
        dummyView.requestFocus();
    }

    @Override
    public final boolean onPrepareActionMenu(ActionMenu actionMenu) {
        boolean result = super.onPrepareActionMenu(actionMenu);
        ActionBarMenuHelper actionBarMenuHelper = getActionBarMenuHelper();
        // Re-applies the visible query each time the menu is prepared, so the action bar search
        // field keeps showing it; a hidden query is never written there.
        if (!hideQuery) {
            actionBarMenuHelper.setQuery(searchQuery, false);
        }
        return result;
    }

    @Override
    protected final Dialog onCreateCustomDialog(int id) {
        // 1018 returns the time filter menu's dialog and 1030 builds the watch later dialog; any
        // other id yields null.
        switch (id) {
            case 1018:
                return timeFilterMenu.getDialog();
            case 1030:
                return watchLaterMenu.createDialog();
            default:
                return null;
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_results";
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The watch later menu exists only once video results were shown.
        if (watchLaterMenu != null) {
            watchLaterMenu.onConfigurationChanged();
        }
        // Column counts come from integer resources that can differ by configuration, so both
        // grids are resized on each change.
        updateColumnCount();
    }

    private void updateColumnCount() {
        if (videoGrid != null) {
            videoGrid.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
        }
        if (channelGrid != null) {
            channelGrid.setNumColumns(resources.getInteger(R.integer.detailed_channel_item_num_columns));
        }
    }

    @Override
    public void onItemSelected(AdapterView next, View view, int searchType, long id) {
        // Only a change of type searches again. The spinner also reports the selection that
        // show...Results itself made.
        if (SearchType.VIDEO.ordinal() == searchType && this.searchType != SearchType.VIDEO) {
            showVideoResults();
        } else if (SearchType.CHANNEL.ordinal() == searchType
                && this.searchType != SearchType.CHANNEL) {
            showChannelResults();
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void onFilterSelected(Enum filterSelected) {
        TimeFilter newFilter = (TimeFilter) filterSelected;
        // The filter's toString name is logged as a TimeFilter event before the search reruns.
        getAnalytics().trackEvent("TimeFilter", newFilter.toString());
        timeFilter = newFilter;
        // showVideoResults reads the filter back from the menu; since the type is already VIDEO
        // here, this reruns the search every time.
        showVideoResults();
    }
}
