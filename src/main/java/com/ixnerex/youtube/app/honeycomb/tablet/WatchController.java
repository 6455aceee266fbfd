/*
 * Runs the tablet watch screen. It builds a player surface, a Director with its overlays, an
 * overlay controller that can drive a remote control, and panels for video info, related videos
 * and comments, then starts playback of whatever the launching intent names. onViewCreated wires
 * these parts together. onStart reads the arguments, may authorize the user before handleIntent
 * runs, and takes audio focus and listeners that onStop gives back. Director callbacks push the
 * current video into the panels and menu. Fullscreen, ad, menu and pause state feed
 * updateFullscreenControls, which decides when controls may auto-hide, and remote control changes
 * move playback between the local Director and the overlay controller.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.YouTubePlatformUtil;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.compat.ActionBarListener;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.honeycomb.player.LiveBadgeOverlay;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.player.PlayerCallbacks;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.remote.RemoteHelper;
import com.ixnerex.youtube.app.ui.OverlayController;
import com.ixnerex.youtube.app.ui.PlaybackListener;
import com.ixnerex.youtube.app.ui.PlayerStateListener;
import com.ixnerex.youtube.app.ui.PairingController;
import com.ixnerex.youtube.app.ui.ControlsPresenter;
import com.ixnerex.youtube.app.ui.VideoLoadRequest;
import com.ixnerex.youtube.app.ui.CommentComposer;
import com.ixnerex.youtube.app.ui.VideoInfoView;
import com.ixnerex.youtube.app.ui.RelatedVideosLoader;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.paging.IndexedPager;
import com.ixnerex.youtube.core.async.paging.Pagers;
import com.ixnerex.youtube.core.loader.ApiService;
import com.ixnerex.youtube.core.loader.ConnectionHelper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageLoader;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.DefaultAdOverlay;
import com.ixnerex.youtube.core.player.DefaultAdultContentHelper;
import com.ixnerex.youtube.core.player.DefaultBrandingOverlay;
import com.ixnerex.youtube.core.player.DefaultControllerOverlay;
import com.ixnerex.youtube.core.player.DefaultLiveOverlay;
import com.ixnerex.youtube.core.player.DefaultSubtitleOverlay;
import com.ixnerex.youtube.core.player.Director;
import com.ixnerex.youtube.core.player.DirectorException;
import com.ixnerex.youtube.core.player.PlayerSurface;
import com.ixnerex.youtube.core.player.PlayerListener;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.ActivityListener;
import com.ixnerex.youtube.core.utils.InterceptedUri;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.coreicecream.ui.FullscreenController;
import com.ixnerex.youtube.coreicecream.ui.FullscreenListener;
import com.ixnerex.youtube.coreicecream.ui.FullscreenImpl;

import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays back, displays info about, and lets the user interact with a video.
 */
public final class WatchController extends BaseTabletController implements Handler.Callback, View.OnClickListener,
        ActionBarListener, PlayerStateListener, PlaybackListener, AuthCallback, PlayerListener,
        ActivityListener, FullscreenListener {

    Analytics analytics;

    private GDataClient gdataClient;
    private UserAuthStore userAuthStore;
    private YouTubePlatformUtil platformUtil;
    /**
     * Assigned only in the playlist branch of startPlayback; the single-video and intercepted-URI
     * branches build their pagers locally.
     */
    private IndexedPager pager;
    RemoteHelper remoteHelper;
    private SharedPreferences preferences;
    private UserAuthorizer userAuthorizer;
    private ErrorHelper errorHelper;
    private AppConfig appConfig;

    private WatchLayoutHolder watchLayout;

    /**
     * Passed to every director.load and director.loadAt call. It is set to true in onPause and
     * read back from saved state, so playback that starts after a pause or a restore begins
     * stopped.
     */
    private boolean stopped;
    /**
     * Player position captured from the Director in onPause and handed back as the resume point on
     * the next startPlayback. It is zero until the first pause.
     */
    private int savedPosition;

    PlayerSurface playerSurface;
    Director director;
    OverlayController overlayController;
    private DefaultControllerOverlay controllerOverlay;
    private LiveBadgeOverlay liveBadge;

    /** Set by PlaybackShowListener: whether the video played when the pairing dialog opened. */
    boolean wasPlaying;

    /**
     * Current fullscreen mode. It is saved and restored through instance state, and gates
     * refreshLayout, updateFullscreenControls, onActivityPaused and onBackPressed.
     */
    private boolean fullscreen;
    /**
     * Built in onVideoLoaded from the video's title and owner, and shown by setFullscreen whenever
     * fullscreen is entered.
     */
    private String fullscreenTitle;
    /**
     * Set from the force_fullscreen argument. While true, onBackPressed does not leave fullscreen.
     */
    private boolean fullscreenForced;
    /**
     * From the finish_on_ended argument. It decides whether onPlaybackStopped closes the activity
     * when the pager runs out of videos.
     */
    private boolean finishOnEnded;

    private FullscreenController fullscreenController;

    /**
     * True between onResume and onStop. onRemoteControlChanged restarts local playback only while
     * it is set.
     */
    private boolean resumed;
    /**
     * Each of these flags blocks updateFullscreenControls from turning auto-hide back on.
     */
    private boolean adPlaying = false;
    private boolean hidden = false;
    /**
     * Taken from the last loaded video. onActivityResumed uses it to decide whether to show the
     * live badge.
     */
    private boolean live;

    private VideoInfoView infoView;
    private RelatedVideosLoader relatedVideos;
    private CommentComposer commentComposer;
    private ControlsPresenter controlsPresenter;

    private ImageButton likeButton;
    private ImageButton dislikeButton;

    /**
     * True only for a loaded, playable video with a watch URI. onMenuPrepared uses it to show the
     * like and dislike buttons and the four video menu entries.
     */
    private boolean hasVideo;
    boolean remoteMode;

    private RemoteControlProvider remoteControlProvider;
    PairingController pairingController;

    private AudioManager audioManager;
    private NoisyAudioReceiver noisyReceiver;

    private TabHost tabHost;

    private ImageButton playPauseButton;

    /**
     * Null after onPlaybackReset and before the first onVideoLoaded; onMenuReady sets up the share
     * provider only when it is non-null.
     */
    private Video video;
    private SupportActionBar actionBar;
    private KeyguardManager keyguardManager;

    public WatchController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle savedState) {
        super(application, activity, navigator, savedState, "yt_watch");
    }

    /**
     * The referrer is stored as its toString() form, the same string onStart later hands to
     * userAuthStore.setReferrer when it finds it in getArguments().
     */
    public static Bundle createVideoArgs(String videoId, Referrer referrer) {
        Bundle args = new Bundle();
        args.putString("video_id", Preconditions.checkNotNull(videoId));
        args.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
        return args;
    }

    /**
     * When the "authenticate" key is true in getArguments(), onStart asks userAuthorizer for a
     * user first and only handles the intent in onAuthorized.
     */
    public static Bundle createAuthenticatedVideoArgs(String videoId, boolean requiresAuthentication,
            Referrer referrer) {
        Bundle args = createVideoArgs(videoId, referrer);
        args.putBoolean("authenticate", requiresAuthentication);
        return args;
    }

    /**
     * Uses the same playlist_uri and playlist_start_position keys that openWatch reads from the
     * intent extras. The start position defaults to 0 there when the key is absent.
     */
    public static Bundle createPlaylistArgs(Uri playlistUri, int playlistPosition, boolean requiresAuthentication,
            Referrer referrer) {
        Bundle args = new Bundle();
        args.putParcelable("playlist_uri", Preconditions.checkNotNull(playlistUri));
        args.putInt("playlist_start_position", playlistPosition);
        args.putBoolean("authenticate", requiresAuthentication);
        args.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
        return args;
    }

    /**
     * Only feedUri and referrer go through checkNotNull here. The unfavorite_uri key is the one
     * onVideoLoaded reads from the intent and passes to controlsPresenter.setVideo.
     */
    public static Bundle createUnfavoriteArgs(String videoId, Uri feedUri, Referrer referrer) {
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        args.putParcelable("unfavorite_uri", Preconditions.checkNotNull(feedUri));
        args.putString("referrer", Preconditions.checkNotNull(referrer, "referrer cannot be null").toString());
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.watch_controller;
    }

    /**
     * Builds the whole screen in dependency order: the layout holder first, then the player
     * surface on its video view, then overlays and the Director, then the panels, tabs and
     * buttons, and finally the saved playback state.
     */
    @Override
    protected void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.setTitle(R.string.title_watch);

        actionBar = SupportActionBar.forActivity(activity);
        actionBar.addMenuVisibilityListener(this);

        appConfig = application.getConfig();

        // The layout holder must exist first, because the player surface, the live badge, every
        // overlay and the fullscreen controller all attach to its player view.
        watchLayout = new WatchLayoutHolder(this, view, activity.getResources().getDisplayMetrics().density);
        watchLayout.applyOrientation(isLandscape());

        playerSurface = new PlayerSurface(activity, watchLayout.player.getVideoView(), new PlayerCallbacks(application,
                appConfig, application.getNetworkStatus()));
        playerSurface.setPlayerConfig(appConfig.getPlayerConfig());

        gdataClient = application.getGDataClient();
        ImageLoader imageLoader = application.getImageLoader();
        userAuthStore = application.getUserAuthStore();
        ApiService apiService = application.getApiService();
        ConnectionHelper connectionHelper = application.getConnectionHelper();
        application.getPlaybackClient();
        NetworkStatus networkStatus = application.getNetworkStatus();
        application.getStatsClient();

        userAuthorizer = application.getUserAuthorizer();
        preferences = application.getPreferences();
        platformUtil = application.getPlatformUtil();

        analytics = application.getAnalytics();
        errorHelper = application.getErrorHelper();

        liveBadge = new LiveBadgeOverlay(activity);
        watchLayout.player.addView(liveBadge);

        DefaultAdultContentHelper adultContentHelper = new DefaultAdultContentHelper(activity, preferences,
                userAuthorizer, gdataClient);

        // The controller overlay is created before the ad overlay because the ad overlay is built
        // around the controller's controls view.
        controllerOverlay = new DefaultControllerOverlay(activity, analytics);
        DefaultAdOverlay adOverlay = new DefaultAdOverlay(activity, controllerOverlay.getControlsView());
        controllerOverlay.setShowButtonsWhenNotFullscreen(true);
        DefaultBrandingOverlay brandingOverlay = new DefaultBrandingOverlay(activity);
        DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(activity);
        DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(activity);
        watchLayout.player.addOverlays(brandingOverlay, subtitleOverlay, controllerOverlay, adOverlay, liveOverlay);
        // This controller is passed to the Director as a callback target, together with every
        // overlay created above. The Director is what later calls onVideoLoaded, onPlaybackStopped
        // and the other player callbacks here.
        director = Director.create(playerSurface, activity, preferences, gdataClient, imageLoader, apiService,
                userAuthStore, connectionHelper, adultContentHelper, analytics, application.getPlaybackClient(), this,
                controllerOverlay, brandingOverlay, adOverlay, liveOverlay, subtitleOverlay, errorHelper,
                networkStatus, application.getStatsClient(), application.getAdStatsClient());

        DefaultControllerOverlay containerOverlay = new DefaultControllerOverlay(activity, analytics);
        containerOverlay.setAutoHide(false);
        containerOverlay.setShowButtonsWhenNotFullscreen(true);
        containerOverlay.setHideOnTap(false);
        // This controller is passed twice, once for each listener role the overlay controller
        // calls back on.
        overlayController = OverlayController.create(activity, imageLoader, analytics, this, this);
        overlayController.setShowFullscreenButtonInPortrait(
                activity.getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        watchLayout.player.addView(overlayController.getView());
        // The fullscreen controller hides the director's views together with the overlay controller's view
        View[] directorViews = director.getOverlayViews();
        // The copy is one slot longer than the Director's array, so the overlay controls view fits
        // at the end. For example, if the Director returns 4 views, the array holds 5, with the
        // overlay controls at index 4.
        View[] fullscreenViews = Arrays.copyOf(directorViews, directorViews.length + 1);
        fullscreenViews[directorViews.length] = overlayController.getControlsView();
        fullscreenController = new FullscreenImpl(activity.getWindow(), activity.getActionBar(), watchLayout.player,
                fullscreenViews, this);

        infoView = new VideoInfoView(activity, view, analytics, navigator, gdataClient, imageLoader, this,
                userAuthorizer, application.getPlaybackSettings(), networkStatus);

        VideoItemRendererFactory renderers = new VideoItemRendererFactory(activity);
        VideoThumbnailAdapter thumbnailAdapter = VideoThumbnailAdapter.create(activity, imageLoader, networkStatus);
        // Item rendering runs through the chain in the order added: first the video item
        // renderers, then the thumbnail adapter.
        AdapterChain adapterChain = new AdapterChain().add(renderers).add(thumbnailAdapter);
        ArtistTrackPagedAdapter listViewAdapter = new ArtistTrackPagedAdapter(activity, R.layout.video_item,
                adapterChain);
        relatedVideos = new RelatedVideosLoader(activity,
                (GridContainer) view.findViewById(R.id.related), listViewAdapter, navigator,
                gdataClient.getRelatedVideosRequester(), userAuthorizer, gdataClient.getRequestFactory(), analytics,
                errorHelper);
        commentComposer = new CommentComposer(activity, (PagedListView) view.findViewById(R.id.comments),
                gdataClient, helper, application.getConfig(), analytics, errorHelper, false);

        remoteHelper = application.getRemoteHelper();
        application.getPairingClient();

        controlsPresenter = new ControlsPresenter(activity, gdataClient, userAuthorizer, helper,
                application.getConfig(), analytics, infoView, navigator, errorHelper, playerSurface);

        PairingDialogCallback pairingDialogCallback = new PairingDialogCallback(this);
        this.pairingController = new PairingController(activity, application.getRemoteControlProvider(),
                application.getScreenStore(), application.getPairingClient(), analytics, pairingDialogCallback, errorHelper, R.layout.screen_pairing_dialog);

        // Create and initialize the tab host
        int seletedTabIndex = 0;
        // Both saved values come from onSaveInstanceState. The tab index is applied just below,
        // while the fullscreen flag is only pushed to the Director and overlay in onStart.
        if (savedInstanceState != null) {
            seletedTabIndex = savedInstanceState.getInt("selected_tab_index");
            fullscreen = savedInstanceState.getBoolean("fullscreen", false);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();

        ViewGroup tabContent = (ViewGroup) view.findViewById(android.R.id.tabcontent);
        // One tab is made for each child of the tab content view. The child's tag serves as both
        // the tab tag and its label, and the child's id serves as the content, so each child must
        // carry a String tag. With children tagged A and B, indices 0 and 1 map to A and B, so a
        // restored index selects the same tab as long as the child order stays fixed.
        final int tabCount = tabContent.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContent.getChildAt(i);
            String tabTag = (String) child.getTag();

            TextView tabView = (TextView) inflater.inflate(R.layout.tab_watch, tabHost, false);
            tabView.setText(tabTag);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag)
                    .setIndicator(tabView)
                    .setContent(child.getId());

            tabHost.addTab(tabSpec);
        }

        // Defaults to the first tab when there is no saved state.
        tabHost.setCurrentTab(seletedTabIndex);

        hasVideo = false;

        likeButton = (ImageButton) view.findViewById(R.id.like_button);
        likeButton.setOnClickListener(this);

        dislikeButton = (ImageButton) view.findViewById(R.id.dislike_button);
        dislikeButton.setOnClickListener(this);
        controlsPresenter.setButtons(likeButton, dislikeButton);

        playPauseButton = (ImageButton) view.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(this);
        // Stays invisible until handleMessage receives a playing message while no remote control
        // is present.
        playPauseButton.setVisibility(View.INVISIBLE);
        // Handler(Callback) binds to the calling thread's looper, so player messages from the
        // surface are delivered to handleMessage on that thread.
        playerSurface.setHandler(new Handler(this));

        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Created here but registered only in onStart and unregistered in onStop.
        noisyReceiver = new NoisyAudioReceiver(this);

        // onSaveInstanceState always writes true, so any restored state leaves playback stopped
        // until the user acts.
        stopped = savedInstanceState != null && savedInstanceState.getBoolean("stopped");
        remoteControlProvider = application.getRemoteControlProvider();

        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Applies saved fullscreen state and launch options, sets the referrer, then either handles
     * the intent at once or defers it until authorization finishes.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Bundle args = getArguments();
        boolean authenticate = args.getBoolean("authenticate", false);

        // The restored mode is applied first, so a force_fullscreen argument below overrides it.
        director.setFullscreen(fullscreen);
        overlayController.setFullscreen(fullscreen);

        // Forcing fullscreen turns off the Director's toggle and locks the sensor to landscape.
        // Through fullscreenForced, it also stops onBackPressed from leaving fullscreen.
        if (args.getBoolean("force_fullscreen")) {
            fullscreenForced = true;
            director.setFullscreenToggleEnabled(false);
            director.setFullscreen(true);
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        finishOnEnded = args.getBoolean("finish_on_ended");

        // A referrer in the arguments takes priority. Without one, only a play-from-search intent
        // sets the media-search referrer, and otherwise the store's referrer is left alone.
        String referrer = args.getString("referrer");
        if (!TextUtils.isEmpty(referrer)) {
            userAuthStore.setReferrer(referrer);
        } else if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(activity.getIntent().getAction())) {
            userAuthStore.setReferrer(AppConstants.MEDIA_SEARCH_REFERRER.toString());
        }
        // On the authenticate path, handleIntent runs later from onAuthorized with the granted
        // auth. onAuthError and onAuthCancelled finish the activity instead.
        if (authenticate) {
            userAuthorizer.authorize(activity, this);
        } else {
            handleIntent(activity.getIntent(), null);
        }

        // Focus and the noisy receiver are taken here and given up in onStop, and the remote
        // listener likewise.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        noisyReceiver.registerNoisyReceiver();

        remoteControlProvider.addListener(this);
    }

    /**
     * A play-from-search intent with a non-empty query first runs an all-time video search, and
     * RelatedVideosListener, wrapped to the activity, receives the result. An empty query, or any
     * other action, goes straight to openWatch with the same auth.
     */
    private void handleIntent(Intent intent, UserAuth userAuth) {
        if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(intent.getAction())) {
            String searchQuery = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(searchQuery)) {
                gdataClient.getVideoRequester().request(
                        gdataClient.getRequestFactory().createSearchRequest(searchQuery,
                                GDataRequestFactory.TimeFilter.ALL_TIME),
                        CallbackWrapper.wrap(activity,
                                new RelatedVideosListener(this, intent, userAuth)));
                // Returning here means nothing plays until the search callback acts, so playback
                // is not started twice.
                return;
            }
        }
        openWatch(this, intent, userAuth);
    }

    /**
     * The non-search half of handleIntent: plays what the intent's data and extras name. The
     * search fallback comes here so that a failed search is not sent again.
     */
    static void openWatch(WatchController owner, Intent intent, UserAuth userAuth) {
        // Used by startPlayback only when the intent carries neither a video id nor a playlist
        // URI.
        Uri feedUri = intent.getData();

        String videoId = intent.getStringExtra("video_id");
        Uri playlistUri = intent.getParcelableExtra("playlist_uri");
        int playlistStartPosition = intent.getIntExtra("playlist_start_position", 0);
        String artistId = intent.getStringExtra("artist_id");
        // Stays null when the extra is missing or empty, so startPlayback falls through to the
        // playlist and URI branches.
        List<String> videoIds = null;
        if (!TextUtils.isEmpty(videoId)) {
            videoIds = new LinkedList<>();
            videoIds.add(videoId);
        }

        owner.startPlayback(userAuth, feedUri, videoIds, playlistUri, playlistStartPosition, artistId);
    }

    final void startPlayback(UserAuth userAuth, Uri feedUri, List<String> videoIds, Uri playlistUri,
            int positionInPlaylist, String artistId) {
        // Sources are tried in a fixed order: explicit video ids, then a playlist URI, then an
        // intercepted feed URI, which is used only when artistId is null.
        if (videoIds != null && !videoIds.isEmpty()) {
            IndexedPager videoPager;
            // Only the single-id case tells the pairing controller which video is playing. A list
            // of several ids is paged from index 0.
            if (videoIds.size() == 1) {
                String playbackId = videoIds.get(0);
                pairingController.setVideoId(playbackId);
                videoPager = Pagers.forVideo(gdataClient, videoIds.get(0), userAuth);
            } else {
                videoPager = Pagers.forVideos(gdataClient, videoIds, userAuth, 0);
            }
            // stopped and savedPosition carry the state captured in onPause, so a reload after a
            // pause starts where the last player position was recorded.
            director.load(videoPager, userAuth, stopped, savedPosition);
        } else if (playlistUri != null) {
            // The playlist pager starts at positionInPlaylist, which openWatch defaults to 0.
            pager = Pagers.forPlaylist(gdataClient, playlistUri, userAuth, positionInPlaylist);
            director.load(pager, userAuth, stopped, savedPosition);
        } else if (artistId == null) {
            if (feedUri != null) {
                InterceptedUri interceptedUri = UriHelper.parseInterceptedUri(feedUri);
                if (interceptedUri != null) {
                    // A positive saved position wins over the URI's own start. With savedPosition
                    // 0 and a URI start of 30000 the resume value is 30000; with savedPosition
                    // 12000 it is 12000.
                    int resume = savedPosition > 0 ? savedPosition : interceptedUri.startPosition;
                    if (interceptedUri.videoIds.size() == 1) {
                        director.loadAt(Pagers.forVideo(gdataClient, interceptedUri.videoIds.get(0), userAuth),
                                stopped, resume, interceptedUri.playlistIndex);
                    } else {
                        director.loadAt(Pagers.forVideos(gdataClient, interceptedUri.videoIds, userAuth, 0),
                                stopped, resume, interceptedUri.playlistIndex);
                    }
                    // Whichever branch ran, the pairing controller gets the first id in the URI.
                    pairingController.setVideoId(interceptedUri.videoIds.get(0));
                } else {
                    L.warn("invalid intercepted URI");
                }
            } else {
                L.warn("invalid arguments format");
            }
        }
    }

    /**
     * Parses the new intent's data as an intercepted URI and logs and drops it if parsing fails. A
     * fresh watch activity is started only when the overlay controller holds no video id or a
     * different one from the URI's first id, so re-sending the current video has no effect.
     */
    protected void onNewIntent(Intent intent) {
        InterceptedUri interceptedUri;

        try {
            interceptedUri = InterceptedUri.parse(intent.getData());
        } catch (ParseException e) {
            L.error("invalid intercepted URI", e);
            return;
        }

        if (overlayController.getVideoId() == null
                || !overlayController.getVideoId().equals(interceptedUri.videoIds.get(0))) {
            Intent video = WatchActivity.createIntent(activity, interceptedUri.videoIds.get(0),
                    AppConstants.INTERCEPTED_URI_REFERRER);
            activity.startActivity(video);
        }
    }

    @Override
    public void onAuthorized(UserAuth authInfo) {
        handleIntent(activity.getIntent(), authInfo);
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
        L.error("error authenticating for playlist request", exception);
        activity.finish();
    }

    @Override
    public void onAuthCancelled() {
        activity.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are the ones onViewCreated reads back on recreation.
        outState.putInt("selected_tab_index", tabHost.getCurrentTab());
        outState.putBoolean("fullscreen", fullscreen);
        outState.putBoolean("stopped", true);
    }

    @Override
    protected void onMenuReady(ActionMenu menu, CompatHost host) {
        super.onMenuReady(menu, host);
        host.inflate(R.menu.watch_controller_menu, menu);

        if (Util.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ShareActionProvider provider = (ShareActionProvider) menu.findItem(R.id.menu_share).getActionProvider();
            if (provider != null && video != null) {
                provider.setShareIntent(UriHelper.createShareIntent(activity, video));
                provider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
            }
        }
    }

    @Override
    protected void onMenuPrepared(ActionMenu menu) {
        super.onMenuPrepared(menu);

        // Gets 2 in landscape or on an extra-large screen and 0 otherwise. refreshLayout
        // invalidates the menu so this is reevaluated after orientation changes.
        menu.findItem(R.id.menu_share).setShowAsAction(
                isLandscape() || Util.isXLargeScreen(activity) ? 2 : 0);

        // INVISIBLE rather than GONE keeps the buttons' space reserved, so the layout does not
        // shift when a video arrives.
        int visibility = hasVideo ? View.VISIBLE : View.INVISIBLE;
        likeButton.setVisibility(visibility);
        dislikeButton.setVisibility(visibility);

        menu.findItem(R.id.menu_add_to).setVisible(hasVideo);
        menu.findItem(R.id.menu_share).setVisible(hasVideo);
        menu.findItem(R.id.menu_flag).setVisible(hasVideo);
        menu.findItem(R.id.menu_copyurl).setVisible(hasVideo);
    }

    @Override
    public void onPlaybackReset() {
        video = null;

        hasVideo = false;
        activity.invalidateOptionsMenu();
        controlsPresenter.setVideo(null, null);

        infoView.showLoading();
        relatedVideos.clearVideo();
        commentComposer.clearVideo();
    }

    @Override
    public void onVideoLoaded(Video video) {
        this.video = video;

        // The fullscreen title is always rebuilt, but the action bar shows it right away only when
        // already in fullscreen; otherwise setFullscreen picks it up on entry.
        fullscreenTitle = activity.getString(R.string.title_fullscreen_watch, video.title, video.ownerDisplayName);
        if (fullscreen) {
            actionBar.setTitle(fullscreenTitle);
        }

        // As an example, a video whose state is PLAYABLE and that has a watch URI gives true,
        // while the same video in any other state gives false, which leaves like and dislike
        // hidden and the four video menu entries off.
        hasVideo = video != null && video.state == Video.State.PLAYABLE && video.watchUri != null;

        activity.invalidateOptionsMenu();

        // The unfavorite URI comes from the launching intent's extras and is null when the intent
        // has none.
        controlsPresenter.setVideo(video, activity.getIntent().getParcelableExtra("unfavorite_uri"));

        activity.invalidateOptionsMenu();

        infoView.setVideo(video);
        relatedVideos.setVideo(video);
        commentComposer.setVideo(video);
        overlayController.setVideo(video);
        // The badge is hidden on every load; onActivityResumed shows it again only when this video
        // is live.
        liveBadge.hide();

        live = video.isLive();

        userAuthorizer.authorize(new VideoLoadRequest(video, activity, gdataClient, errorHelper));
    }

    @Override
    public void onDirectorError(DirectorException exception) {
        if (exception.reason == DirectorException.ErrorReason.REQUEST_FAILED) {
            infoView.showMessage(exception.getMessage());
            overlayController.showError(exception.getMessage());
        }
    }

    @Override
    public void onPlayerIdle() {
        director.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        RemoteControl control = application.getRemoteControl();
        if (control != null) {
            overlayController.attachRemote(control);
        } else {
            overlayController.detachRemote();
            playPauseButton.setVisibility(View.INVISIBLE);
        }
        overlayController.onResume();

        resumed = true;
    }

    @Override
    protected void onStop() {
        audioManager.abandonAudioFocus(null);
        noisyReceiver.unregisterNoisyReceiver();
        remoteControlProvider.removeListener(this);
        overlayController.onPause();
        director.stop();

        pairingController.onStop();
        resumed = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        relatedVideos.clearVideo();
        commentComposer.clearVideo();
        fullscreenController.setAutoHideEnabled(false);
        savedPosition = director.getCurrentPosition();
        stopped = true;

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        director.release();
        actionBar.removeMenuVisibilityListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle parameters) {
        Dialog dialog;
        switch (id) {
            case 1005:
            case 1012:
            case 1015:
            case 1023:
                dialog = controlsPresenter.createDialog(id);
                break;
            case 1011:
                dialog = new Dialog(activity);
                dialog.setContentView(pairingController.getView());
                dialog.setTitle(R.string.add_screen);
                // Starts with the soft keyboard hidden and resizes the window when the keyboard
                // appears, so the pairing view is not covered.
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The show and dismiss listeners both get this controller; wasPlaying is the field
                // they share.
                dialog.setOnShowListener(new PlaybackShowListener(this));
                dialog.setOnDismissListener(new PlaybackDismissListener(this));
                break;
            case 1027:
                dialog = pairingController.createDialog(id);
                break;
            default:
                dialog = super.onCreateDialog(id, parameters);
                break;
        }
        return dialog;
    }

    @Override
    protected boolean handleMenuAction(ActionItem action) {
        switch (action.getItemId()) {
            case R.id.menu_add_youtube_tv:
                controlsPresenter.addToYouTubeTv();
                break;
            case R.id.menu_add_to:
                controlsPresenter.addTo();
                break;
            case R.id.menu_share:
                // Below API 14 sharing is handled here, otherwise the action provider does it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    controlsPresenter.share();
                }
                break;
            case R.id.menu_flag:
                controlsPresenter.flag();
                break;
            case R.id.menu_copyurl:
                controlsPresenter.copyUrl();
                break;
            default:
                return super.handleMenuAction(action);
        }
        return true;
    }

    // View.OnClickListener implementation

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_button:
                controlsPresenter.like();
                break;
            case R.id.dislike_button:
                controlsPresenter.dislike();
                break;
            case R.id.play_pause_button:
                director.togglePlayPause();
                break;
        }
    }

    /**
     * @return True iff the device is currently in landscape.
     */
    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Refresh the layout of the player window.
     */
    public void refreshLayout(boolean relayout) {
        if (fullscreen) {
            watchLayout.resetLayout();
        } else {
            watchLayout.applyOrientation(relayout);
        }

        activity.invalidateOptionsMenu();
    }

    /**
     * Switch to or from fullscreen mode.
     *
     * @param fullscreen True for fullscreen, false otherwise.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;

        fullscreenController.setEnabled(fullscreen);

        if (!fullscreen) {
            fullscreenController.setAutoHideEnabled(false);
            // setFlags with value 0 and the FLAG_FULLSCREEN mask clears only that flag.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setTitle(R.string.title_watch);
            actionBar.setBackgroundDrawable(null);
            actionBar.show();
            actionBarMenuHelper.setSearchMode(getSearchMode());
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setTitle(fullscreenTitle);
            actionBar.setBackgroundDrawable(
                    activity.getResources().getDrawable(R.color.dark_transparent));
            actionBarMenuHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
        }

        // True when the device is already in landscape at the time of the switch.
        boolean relayout =
                activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;

        // Entering fullscreen locks to sensor landscape, but resets the layout right away only if
        // already in landscape. Leaving unlocks the orientation and reapplies the normal layout
        // for the current orientation.
        if (fullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (relayout) {
                watchLayout.resetLayout();
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            watchLayout.applyOrientation(relayout);
        }

        overlayController.setFullscreen(fullscreen);
    }

    @Override
    public void applyBranding(Branding branding) {
        infoView.setBranding(branding);
        relatedVideos.onBrandingLoaded(branding);
    }

    @Override
    public void onVideoRefreshed(Video video) {
        // do nothing
    }

    @Override
    public void onPlaybackStopped(Director.StopReason stopReason) {
        if (stopReason == Director.StopReason.AUTOPLAY_DENIED) {
            Util.showToast(activity, R.string.autoplay_restriction, Toast.LENGTH_LONG);
        } else if (stopReason == Director.StopReason.ITERATOR_FINISHED && !finishOnEnded) {
            return;
        }
        activity.finish();
    }

    @Override
    public void onAdLoaded(VastAd ad) {
        fullscreenController.setAutoHideEnabled(false);
    }

    public void onAdPlayingChanged(boolean adPlaying) {
        this.adPlaying = adPlaying;
        updateFullscreenControls();
    }

    @Override
    public void onActivityResumed() {
        hidden = false;
        if (live) {
            liveBadge.show();
        }
        updateFullscreenControls();
    }

    @Override
    public void onActivityPaused() {
        hidden = true;
        liveBadge.hide();
        if (fullscreen) {
            fullscreenController.setAutoHideEnabled(false);
            actionBar.show();
        }
    }

    /**
     * An open action bar menu keeps the fullscreen controls from hiding under it.
     */
    @Override
    public void onMenuVisibilityChanged(boolean visible) {
        if (visible) {
            fullscreenController.setAutoHideEnabled(false);
        } else {
            updateFullscreenControls();
        }
    }

    /**
     * The TV overlay took over the player: the fullscreen controls stay shown.
     */
    @Override
    public void onOverlayShown() {
        fullscreenController.setAutoHideEnabled(false);
    }

    @Override
    public void onPlayerStopped() {
        updateFullscreenControls();
    }

    /**
     * This method only ever turns auto-hide on. That requires fullscreen, a visible screen, no ad
     * playing, an inactive overlay controller and no Director error. Each caller that needs
     * controls to stay up turns auto-hide off itself.
     */
    private void updateFullscreenControls() {
        if (fullscreen && !hidden && !adPlaying) {
            if (!overlayController.isActive() && !director.isShowingError()) {
                fullscreenController.setAutoHideEnabled(true);
            }
        }
    }

    /**
     * Returns true when back was consumed to leave fullscreen, and false to let the caller handle
     * back normally.
     */
    public boolean onBackPressed() {
        // Back leaves fullscreen unless fullscreen was forced
        if (fullscreen && !fullscreenForced) {
            director.setFullscreen(false);
            return true;
        } else {
            return false;
        }
    }

    // Handler.Callback implementation

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Playing sets the pause icon and shows the button only when no remote control is
            // present. Paused changes the icon without touching visibility.
            case PlayerSurface.MSG_PLAYING:
                playPauseButton.setImageResource(R.drawable.ic_pause);
                if (remoteControlProvider.getRemoteControl() == null) {
                    playPauseButton.setVisibility(View.VISIBLE);
                }
                break;
            case PlayerSurface.MSG_PAUSED:
                playPauseButton.setImageResource(R.drawable.ic_play);
                break;
            // Stopped, ended and error hide the button. Unknown messages return false so the
            // Handler does not treat them as handled.
            case PlayerSurface.MSG_STOPPED:
            case PlayerSurface.MSG_ENDED:
            case PlayerSurface.MSG_ERROR:
                playPauseButton.setVisibility(View.INVISIBLE);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onFullscreenToggled(boolean isFullscreen) {
        if (fullscreen && !isFullscreen) {
            controllerOverlay.showControls();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return pairingController.onActivityResult(requestCode, resultCode, data)
                || super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRemoteControlChanged(RemoteControl remoteControl) {
        super.onRemoteControlChanged(remoteControl);
        if (remoteControl == null) {
            if (overlayController.isRemoteAttached()) {
                if (resumed && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    director.seekTo(overlayController.getPosition());
                    director.play();
                }
                overlayController.detachRemote();
            }
        } else {
            playPauseButton.setVisibility(View.INVISIBLE);
            overlayController.attachRemote(remoteControl);
        }
    }

    /**
     * Reports the Director's video id, even while a remote is attached.
     */
    public String getVideoId() {
        return director.getVideoId();
    }

    /**
     * Returns the remote's position while the overlay controller is active, otherwise the local
     * player's. For example, after a remote disconnects, onRemoteControlChanged seeks the Director
     * to the overlay position before detaching, so both sources agree at that moment.
     */
    public int getPosition() {
        return overlayController.isActive() ? overlayController.getPosition()
                : director.getCurrentPosition();
    }
}
