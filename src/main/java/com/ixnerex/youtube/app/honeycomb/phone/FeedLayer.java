/*
 * Content layer for the feed, showing either all channel activity or channel uploads depending on
 * a stored preference. onLoad and onPreferenceChanged build the views for one mode, null out the
 * other mode's fields, and then request authorization. onAuthorized and onStateChanged pick the
 * mode by checking which field is null. The all-activity view stacks card-level renderers under
 * event-level renderers in a paged adapter, and its FeedAdapter puts a promo view over the list
 * while loading. Prefetch state changes refresh the active adapter between onResume and onPause,
 * and configuration changes recompute the columns and the promo.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.YouTubePlatformUtil;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.BadgeRendererFactory;
import com.ixnerex.youtube.app.adapter.ChannelAdapterFactory;
import com.ixnerex.youtube.app.adapter.EventAvatarRenderer;
import com.ixnerex.youtube.app.adapter.EventItemHandler;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.prefetch.StateListener;
import com.ixnerex.youtube.app.ui.EventClickHandler;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.UniqueEventFilter;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

public final class FeedLayer extends ContentLayer
        implements View.OnClickListener, StateListener, AuthCallback {

    /**
     * Receives onFeedSelected when the promo's channel store button is clicked. The constructor
     * rejects null.
     */
    private final FeedListener listener;

    private final LayoutInflater inflater;
    private final ViewGroup rootView;
    private final Resources resources;
    private final UserAuthorizer userAuthorizer;
    private final ImageClient imageLoader;
    private final CacheClient thumbnailCache;
    private final NetworkStatus networkStatus;
    private final PrefetchManager prefetcher;
    private final ErrorHelper errorHelper;
    final Analytics analytics;
    private final UserSettings settings;
    final YouTubePlatformUtil platformUtil;
    private final GDataClient gdataService;
    private final SharedPreferences preferences;
    final Navigator navigator;

    private View promoView;
    /**
     * Written by FeedAdapter around loads and read by updatePromo. True means the promo should
     * cover the list.
     */
    boolean promoShown;

    /**
     * A single list view shared by both modes; each build hands it to the new presenter.
     */
    final PagedListView highlightsList;
    /**
     * Shared with FeedAdapter.isActionable and reset each time the all-activity view is built.
     */
    final UniqueEventFilter eventFilter;

    /**
     * The last value read from the channel_feed_content preference. onPreferenceChanged compares
     * against it so that it skips the rebuild when the mode is unchanged.
     */
    private String feedContent;

    /**
     * Non-null only in all-activity mode; onAuthorized uses this to choose which request to make.
     */
    private EventClickHandler allPresenter;

    // "all activity" view handlers
    private ArtistTrackPagedAdapter allAdapter;
    private VideoGridAdapter allView;

    // channel view handlers
    private ArtistTrackPagedAdapter channelAdapter;
    private VideoGridAdapter channelView;
    private RelatedVideosRequestLoader channelPresenter;
    private Requester channelRequester;

    public FeedLayer(YouTubeActivity activity, FeedListener listener) {
        super(activity);
        this.listener = Preconditions.checkNotNull(listener, "listener may not be null");

        YouTubeApplication application = (YouTubeApplication) activity.getApplication();

        inflater = LayoutInflater.from(activity);
        // The layout is inflated into the content view, using a separate layout on devices for
        // which Util.isS2Device returns true.
        rootView = (ViewGroup) inflater.inflate(
                Util.isS2Device() ? R.layout.s2_the_feed_layer : R.layout.the_feed_layer,
                (ViewGroup) getContentView());
        resources = application.getResources();
        userAuthorizer = application.getUserAuthorizer();
        imageLoader = application.getImageLoader();
        thumbnailCache = application.getCacheClient();
        networkStatus = application.getNetworkStatus();
        prefetcher = application.getPrefetchManager();
        errorHelper = application.getErrorHelper();
        analytics = application.getAnalytics();
        settings = application.getUserSettings();
        platformUtil = application.getPlatformUtil();
        gdataService = application.getGDataClient();
        preferences = application.getPreferences();
        // The navigator comes from the activity, not the application.
        navigator = activity.getBackNavigator();

        highlightsList = (PagedListView) rootView.findViewById(R.id.highlights);
        eventFilter = new UniqueEventFilter();
    }

    @Override
    public final void onLoad() {
        super.onLoad();

        // When the preference is unset it reads as all_activity, so the all-activity view is
        // built.
        feedContent = readFeedContent();
        if (feedContent.equals("all_activity")) {
            buildAllActivityView();
        } else {
            buildChannelView();
        }
        // Authorization comes after the build so that onAuthorized finds the presenter for the
        // current mode.
        userAuthorizer.authorize(this);
    }

    @Override
    public final void onPreferenceChanged() {
        // Nothing happens unless the stored mode differs from the one built. When it does differ,
        // the views are rebuilt and a new load is requested through authorization, just as in
        // onLoad.
        if (!feedContent.equals(readFeedContent())) {
            feedContent = readFeedContent();
            if (feedContent.equals("all_activity")) {
                buildAllActivityView();
            } else {
                buildChannelView();
            }
            userAuthorizer.authorize(this);
        }
    }

    private String readFeedContent() {
        // Any value other than all_activity selects the channel view.
        return preferences.getString("channel_feed_content", "all_activity");
    }

    private void buildAllActivityView() {
        // The channel fields are cleared first, because onAuthorized and onStateChanged treat a
        // null field as the other mode.
        channelAdapter = null;
        channelPresenter = null;
        channelView = null;
        eventFilter.reset();

        /**
         * ================= ACTIVITY ==========================
         */
        /* CARD LEVEL */
        final Context context = activity;
        final GDataClient gdataClient = gdataService;
        final ImageClient imageLoader = this.imageLoader;
        final CacheClient thumbnailCache = this.thumbnailCache;
        final NetworkStatus networkStatus = this.networkStatus;
        final PrefetchManager prefetchManager = prefetcher;
        final UserSettings settings = this.settings;

        // video info renderer
        VideoItemRendererFactory videoRendererFactory =
                new VideoItemRendererFactory(context);
        videoRendererFactory.setTypeface(settings.getTypeface());
        // video thumbnail renderer
        VideoThumbnailAdapter thumbnailRenderer =
                VideoThumbnailAdapter.create(context, imageLoader, networkStatus);
        // video badge renderer
        BadgeRendererFactory badgeRendererFactory =
                new BadgeRendererFactory(context, thumbnailCache, prefetchManager,
                        settings.getBadgeConfig(context), 8, false);
        // Card renderers are chained in the order info, thumbnail, badge.
        AdapterChain cardAdapterChain = new AdapterChain().add(videoRendererFactory).add(thumbnailRenderer).add(
                badgeRendererFactory);

        /* EVENT LEVEL */

        EventItemHandler eventRenderer = new EventItemHandler(context.getResources(), cardAdapterChain);
        EventAvatarRenderer avatarRenderer = new EventAvatarRenderer(context, gdataClient, imageLoader);
        // The event renderer receives the whole card chain, and the avatar renderer is chained
        // after it.
        AdapterChain eventAdapterChain =
                new AdapterChain().add(eventRenderer).add(avatarRenderer);

        /* EVENT ADAPTER */
        allAdapter = new ArtistTrackPagedAdapter(context, R.layout.the_feed_event_item, eventAdapterChain);
        allView = new VideoGridAdapter(activity, allAdapter);
        // The bottom padding reuses row_padding_top, so the top and bottom padding are equal.
        allView.setPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        // Columns are set now because the grid was just created; onConfigurationChanged repeats
        // this later.
        updateColumns();

        // The empty-list text is set only here, in all-activity mode.
        highlightsList.setEmptyText(R.string.no_recent_activity_from_channels);
        allPresenter =
                new FeedAdapter(this, activity, highlightsList,
                        allView,
                        gdataService, errorHelper, true);
        // initialize runs once per build, after the adapter and the grid exist.
        allPresenter.initialize();
    }

    private void buildChannelView() {
        // Clearing the all-activity fields is what lets onAuthorized and onStateChanged recognise
        // channel mode.
        allAdapter = null;
        allPresenter = null;
        allView = null;

        // The channel adapter comes ready-made from ChannelAdapterFactory, built from the same
        // loader, cache, network, prefetch and settings inputs that the activity view assembles by
        // hand.
        channelAdapter = ChannelAdapterFactory.createFeedVideoAdapter(activity, gdataService, imageLoader,
                thumbnailCache, networkStatus, prefetcher, settings);
        channelView = new VideoGridAdapter(activity, channelAdapter);
        channelView.setPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        channelRequester = gdataService.getChannelFeedRequester();
        // The channel loader gets the channel uploads referrer and the channel uploads analytics
        // category.
        channelPresenter = new RelatedVideosRequestLoader(activity,
                highlightsList,
                channelView, channelRequester, errorHelper, false, navigator, false,
                AppConstants.CHANNEL_UPLOADS, analytics, VideoCategory.ChannelUploads);
        updateColumns();
        channelPresenter.initialize();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listening only while resumed means prefetch changes that arrive while paused do not
        // refresh the adapter.
        prefetcher.addListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        prefetcher.removeListener(this);
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        // A null allPresenter means channel mode, so the same auth builds a channel feed request
        // instead of an activity feed request. Each load gets a one-element request array.
        if (allPresenter == null) {
            channelPresenter.load(new GDataRequest[]{gdataService.getRequestFactory().channelFeedRequest(auth)});
        } else {
            allPresenter.load(new GDataRequest[]{gdataService.getRequestFactory().activityFeedRequest(auth)});
        }
    }

    /**
     * Auth errors and cancellation are ignored, so no load is started in those cases.
     */
    @Override
    public final void onAuthError(String accountName, Exception exception) {
    }

    @Override
    public final void onAuthCancelled() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Columns are read again because the column-count resource can differ by configuration.
        // The promo is rebuilt so that its inflated layout matches the new configuration.
        super.onConfigurationChanged(newConfig);

        updateColumns();
        updatePromo();
    }

    /**
     * Shows the promo while promoShown is set (from FeedAdapter.onLoadStarted until entries
     * arrive), and removes it once cleared. The old promo view is removed first, so rootView holds
     * at most one. The list is hidden here and shown again by FeedAdapter.onEntriesLoaded.
     */
    final void updatePromo() {
        if (!promoShown) {
            if (promoView != null) {
                rootView.removeView(promoView);
                promoView = null;
            }
        } else {
            if (promoView != null) {
                rootView.removeView(promoView);
            }
            // A fresh promo is inflated each time, so its typeface and click listener must be set
            // again on the new view.
            promoView = inflater.inflate(R.layout.the_feed_promo, null);

            // The promo covers the whole layer.
            rootView.addView(promoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView promoText = (TextView) promoView.findViewById(R.id.promo_text);
            // The typeface comes from user settings, the same source the video info renderer uses.
            promoText.setTypeface(settings.getTypeface());
            promoView.setVisibility(View.VISIBLE);
            highlightsList.setVisibility(View.GONE);
            promoView.findViewById(R.id.goto_channel_store)
                    .setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // The only view this listener is attached to is the promo's channel store button.
        listener.onFeedSelected();
    }

    private void updateColumns() {
        // Reads the current column count and applies it to whichever grid exists; the null checks
        // skip the mode that was cleared.
        int numColumns = activity.getResources()
                .getInteger(R.integer.guide_content_num_columns);
        if (allView != null) {
            allView.setNumColumns(numColumns);
        }
        if (channelView != null) {
            channelView.setNumColumns(numColumns);
        }
    }

    @Override
    public final void onStateChanged() {
        // Only the current mode's adapter is notified; a null allAdapter means channel mode.
        if (allAdapter == null) {
            channelAdapter.notifyDataSetChanged();
        } else {
            allAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final String getTitle() {
        return resources.getString(R.string.guide_the_feed);
    }
}
