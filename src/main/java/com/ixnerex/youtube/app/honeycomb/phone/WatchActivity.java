/*
 * Runs the video watch screen: static factories build intents that name a single video, a
 * playlist, an artist or an entry to unfavorite, and the activity plays what the intent describes.
 * onCreate wires a PlayerSurface, the overlays, a Director, the related-content list and the menu
 * presenters, and onStart registers receivers and calls handleIntent. handleIntent may first ask
 * UserAuthorizer for a UserAuth, then dispatchIntent runs a search, an artist lookup or direct
 * playback through the Director. Director callbacks update the menus, action-bar subtitle and
 * status views, and orientation, dock and HDMI changes switch fullscreen. onStop records the
 * position and a stopped flag, so the next onStart reloads paused at that position.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.YouTubePlatformUtil;
import com.ixnerex.youtube.app.compat.ActionBarListener;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.FullscreenFactory;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.app.honeycomb.NfcBeamHelper;
import com.ixnerex.youtube.app.honeycomb.player.LiveBadgeOverlay;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.honeycomb.ui.SearchStateListener;
import com.ixnerex.youtube.app.player.PlayerCallbacks;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.remote.RemoteHelper;
import com.ixnerex.youtube.app.remote.RemoteListener;
import com.ixnerex.youtube.app.remote.SsdpClient;
import com.ixnerex.youtube.app.ui.ControlsPresenter;
import com.ixnerex.youtube.app.ui.OverlayController;
import com.ixnerex.youtube.app.ui.PlaybackListener;
import com.ixnerex.youtube.app.ui.PlayerStateListener;
import com.ixnerex.youtube.app.ui.StatusListener;
import com.ixnerex.youtube.app.ui.VideoLoadRequest;
import com.ixnerex.youtube.app.ui.WatchSectionsPresenter;
import com.ixnerex.youtube.app.ui.YouTubeAdOverlay;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.adapter.ContentAdapter;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.async.paging.IndexedPager;
import com.ixnerex.youtube.core.async.paging.Pagers;
import com.ixnerex.youtube.core.loader.ApiService;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ConnectionHelper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.AdOverlay;
import com.ixnerex.youtube.core.player.DefaultAdultContentHelper;
import com.ixnerex.youtube.core.player.DefaultBrandingOverlay;
import com.ixnerex.youtube.core.player.DefaultControllerOverlay;
import com.ixnerex.youtube.core.player.DefaultLiveOverlay;
import com.ixnerex.youtube.core.player.DefaultSubtitleOverlay;
import com.ixnerex.youtube.core.player.Director;
import com.ixnerex.youtube.core.player.DirectorException;
import com.ixnerex.youtube.core.player.PlayerListener;
import com.ixnerex.youtube.core.player.PlayerSurface;
import com.ixnerex.youtube.core.player.PlayerView;
import com.ixnerex.youtube.core.utils.ActivityListener;
import com.ixnerex.youtube.core.utils.DeviceOrientationHelper;
import com.ixnerex.youtube.core.utils.DockListener;
import com.ixnerex.youtube.core.utils.DockReceiver;
import com.ixnerex.youtube.core.utils.HdmiReceiver;
import com.ixnerex.youtube.core.utils.InterceptedUri;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.OrientationListener;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.coreicecream.ui.FullscreenController;
import com.ixnerex.youtube.coreicecream.ui.FullscreenListener;
import com.google.android.ytremote.model.SsdpId;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * Video playback screen
 */
public class WatchActivity extends YouTubeActivity
        implements View.OnClickListener, ActionBarListener, SearchStateListener,
        PlayerStateListener, PlaybackListener, StatusListener, AuthCallback, PlayerListener,
        OrientationListener, DockListener, ActivityListener, FullscreenListener {
    
    /**
     * Creates a playlist intent.
     * 
     * @param context a context
     * @param videoUri playlist URI
     * @param startPosition start position index
     * @param authentication true to authenticate the playlist request
     * @return the watch intent for this video
     */
    public static Intent createPlaylistIntent(Context context, Uri videoUri, int startPosition,
            boolean authentication, Referrer referrer) {
        // The literal keys here equal KEY_PLAYLIST_URI and KEY_PLAYLIST_START_POSITION, so
        // dispatchIntent finds the values. The referrer is stored as its toString form because
        // onStart reads it back with getStringExtra. Both the URI and the referrer pass through
        // Preconditions.checkNotNull before they are stored.
        return new Intent(context, WatchActivity.class)
                .putExtra("playlist_uri", Preconditions.checkNotNull(videoUri))
                .putExtra("playlist_start_position", startPosition)
                .putExtra("authenticate", authentication)
                .putExtra("referrer", Preconditions.checkNotNull(referrer).toString());
    }

    /**
     * These are intent extra keys read by dispatchIntent and onVideoLoaded, except KEY_STOPPED,
     * which is a saved-state key. The keys "referrer", "authenticate", "query",
     * "force_fullscreen", "finish_on_ended" and "youtube_tv_uid" are used as literals instead.
     */
    private static final String KEY_PLAYLIST_URI = "playlist_uri";
    private static final String KEY_ARTIST_ID = "artist_id";
    /**
     * onSaveInstanceState always writes true under this key, so an activity recreated from saved
     * state starts with stopped set and its first load is not started playing.
     */
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_PLAYLIST_START_POSITION = "playlist_start_position";
    private static final String KEY_SOURCE_VIDEO_ID = "video_id";
    private static final String KEY_UNFAVORITE_URI = "unfavorite_uri";

    /**
     * stopped and savedPosition are passed to the Director on every startPlayback. onStop sets
     * them from the director, but only stopped survives recreation through the bundle, so
     * savedPosition is 0 in a new instance.
     */
    private boolean stopped;
    private int savedPosition;

    private UserAuthorizer userAuthorizer;
    private AppConfig settings;
    private ControlsPresenter menuController;
    private YouTubePlatformUtil platformUtil;
    private UserAuthStore referrerTracker;
    private CacheClient artistService;
    private Analytics analytics;
    private SharedPreferences prefs;
    private KeyguardManager keyguardManager;

    private YouTubeApplication youTubeApp;
    AdMenuController adMenuController;

    PlayerSurface playerManager;
    private Director director;
    
    ErrorHelper notifier;

    /**
     * Once a playlist pager exists, its current index replaces the intent's start position on
     * later startPlayback calls, so a restart resumes at the entry that was reached.
     */
    private IndexedPager pendingRequest;
    private WatchSectionsPresenter watchListController;

    private AudioNoisyReceiver noisyReceiver;

    private LiveBadgeOverlay liveBadge;
    DefaultControllerOverlay actionBarController;
    OverlayController brandingController;
    private AdOverlay adOverlay;
    private ConnectivityListener connectivityListener;

    private HdmiReceiver hdmiReceiver;
    private DockReceiver dockReceiver;

    /**
     * This is read once in onCreate. It keeps the screen in landscape with the fullscreen toggle
     * disabled, and it makes Back finish the activity.
     */
    private boolean forceFullscreen;
    /**
     * This is read from the intent on each onStart. It decides whether a normally finished
     * sequence in onPlaybackStopped closes the screen.
     */
    private boolean finishOnEnded;
    private boolean landscape;
    /**
     * paused follows onActivityPaused and onActivityResumed, while resumed follows this activity's
     * own onResume and onPause. The two are kept separately.
     */
    private boolean paused;
    private boolean resumed;
    /**
     * videoTitle holds the loaded video's title. displayTitle is what the landscape action-bar
     * subtitle shows: onAdLoaded sets it to the advertisement label and onVideoRefreshed restores
     * it to videoTitle.
     */
    private String videoTitle = "";
    private String displayTitle = "";

    private PlayerView playerView;
    private ViewGroup statusContainer;
    private ProgressBar loadingIcon;
    private ImageView errorIcon;
    private TextView errorMessage;
    private Button retryButton;

    private Navigator navigator;
    private boolean live;
    private DeviceOrientationHelper orientationHelper;
    private SupportActionBar actionBar;
    private AudioManager audioManager;
    /**
     * This is true only while a loaded video passes ControlsPresenter.canRate. While it is false,
     * onActionItemSelected hands every item to the superclass.
     */
    private boolean videoMenuEnabled;
    /**
     * This flag and adLoading are two of the conditions that stop updateControlsVisibility from
     * turning fullscreen auto-hide on.
     */
    private boolean suppressed;
    private boolean adLoading;
    private FullscreenController fullscreenController;
    private SsdpClient ssdpClient;
    private GDataClient gdataClient;
    RemoteControlProvider remoteManager;
    RemoteHelper remoteSession;

    /**
     * Creates a single video intent based on video id.
     * 
     * @param context a context
     * @param videoId source video id
     * @param referrer referrer string specifying how the intent was launched
     * @return the watch intent for this video
     */
    public static Intent createVideoIntent(Context context, String videoId, Referrer referrer) {
        // Only the video id and referrer are set, so dispatchIntent takes the direct branch and
        // plays a one-item list through Pagers.forVideo.
        return new Intent(context, WatchActivity.class)
                .putExtra(KEY_SOURCE_VIDEO_ID, Preconditions.checkNotNull(videoId))
                .putExtra("referrer", Preconditions.checkNotNull(referrer).toString());
    }

    /**
     * Creates an authenticated video intent based on video id.
     * 
     * @param context a context
     * @param videoId source video id
     * @param authenticate true to authenticate the playlist request
     * @param referrer referrer string specifying how the intent was launched
     * @return the watch intent for this video
     */
    public static Intent createAuthenticatedVideoIntent(Context context, String videoId,
            boolean authenticate, Referrer referrer) {
        // This adds "authenticate" to the plain video intent, so handleIntent waits for
        // onAuthorized before it dispatches.
        return createVideoIntent(context, videoId, referrer).putExtra("authenticate", authenticate);
    }

    /**
     * Creates a video playback intent for unfavoriting.
     * 
     * @param context a context
     * @param videoId source video id
     * @param unfavoritePlaylistEntryUri URI of the playlist entry to remove
     * @param referrer referrer string specifying how the intent was launched
     * @return the watch intent for this video
     */
    public static Intent createUnfavoriteIntent(Context context, String videoId,
            Uri unfavoritePlaylistEntryUri, Referrer referrer) {
        // onVideoLoaded and onVideoRefreshed read the unfavorite URI back and pass it with the
        // video to menuController.setVideo.
        return new Intent(context, WatchActivity.class)
                .putExtra(KEY_SOURCE_VIDEO_ID, Preconditions.checkNotNull(videoId))
                .putExtra(KEY_UNFAVORITE_URI, Preconditions.checkNotNull(unfavoritePlaylistEntryUri))
                .putExtra("referrer", Preconditions.checkNotNull(referrer).toString());
    }

    /**
     * Creates an artist playlist intent.
     * 
     * @param context a context
     * @param artistId the artist id for the tape request
     * @param referrer referrer string specifying how the intent was launched
     * @return the watch intent for this artist
     */
    public static Intent createArtistIntent(Context context, String artistId, Referrer referrer) {
        // The artist id sends dispatchIntent to the artist branch, where a present but empty id
        // ends the activity with a generic error.
        return new Intent(context, WatchActivity.class)
                .putExtra(KEY_ARTIST_ID, Preconditions.checkNotNull(artistId))
                .putExtra("referrer", Preconditions.checkNotNull(referrer).toString());
    }

    @Override
    protected final void onAppReady(YouTubeApplication app) {
        super.onAppReady(app);
        // onCreate passes this field to DefaultAdultContentHelper, WatchSectionsPresenter and
        // ControlsPresenter, and handleIntent authorizes through it.
        userAuthorizer = app.getUserAuthorizer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which runs a few lines below.
        requestWindowFeatureCompat();
        super.onCreate(savedInstanceState);

        forceFullscreen = getIntent().getBooleanExtra("force_fullscreen", false);
        // Devices for which isS2Device is true get their own layout and skip the action-bar top
        // padding that the other layout receives.
        setContentView(Util.isS2Device() ? R.layout.s2_watch_activity : R.layout.watch_activity);
        if (!Util.isS2Device()) {
            applyTopPadding(true);
        }

        youTubeApp = (YouTubeApplication) getApplication();
        settings = youTubeApp.getConfig();
        analytics = youTubeApp.getAnalytics();
        prefs = youTubeApp.getPreferences();
        notifier = youTubeApp.getErrorHelper();
        NetworkStatus networkStatus = youTubeApp.getNetworkStatus();

        playerView = (PlayerView) findViewById(R.id.watch_player);
        // PlayerCallbacks gets the application, its config and the network status. The same
        // PlayerSurface is later handed to the Director and to ControlsPresenter.
        playerManager = new PlayerSurface(this, playerView.getVideoView(),
                new PlayerCallbacks(youTubeApp, youTubeApp.getConfig(), networkStatus));
        playerManager.setPlayerConfig(settings.getPlayerConfig());

        hdmiReceiver = new HdmiReceiver(this, this);
        dockReceiver = new DockReceiver(this, this);
        actionBar = getSupportActionBar();
        gdataClient = youTubeApp.getGDataClient();
        ImageClient imageLoader = youTubeApp.getImageLoader();
        referrerTracker = youTubeApp.getUserAuthStore();
        ApiService apiService = youTubeApp.getApiService();

        ConnectionHelper connectionHelper = youTubeApp.getConnectionHelper();
        artistService = youTubeApp.getCacheClient();
        PlaybackSettings playbackSettings = youTubeApp.getPlaybackSettings();
        ErrorHelper errorHelper = youTubeApp.getErrorHelper();

        navigator = getBackNavigator();
        remoteSession = youTubeApp.getRemoteHelper();

        // The live badge sits on the player view. onActivityResumed shows it only when the loaded
        // video is live.
        liveBadge = new LiveBadgeOverlay(this);
        playerView.addView(liveBadge);

        DefaultAdultContentHelper adultContentHelper =
                new DefaultAdultContentHelper(this, prefs, userAuthorizer, gdataClient);
        // This is the main control overlay. Its controller listener is given to the ad overlay,
        // and updateFullscreenState later locks it in fullscreen while a dock or HDMI display is
        // connected.
        actionBarController = new DefaultControllerOverlay(this, analytics);
        actionBarController.setShowButtonsWhenNotFullscreen(
                getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        adOverlay = new YouTubeAdOverlay(this, analytics, actionBarController.getControllerListener());
        DefaultBrandingOverlay branding = new DefaultBrandingOverlay(this);
        DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(this);
        DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(this);
        // The same overlay instances are also passed to Director.create, so the director drives
        // the views that are attached to the player here.
        playerView.addOverlays(
                branding, subtitleOverlay, actionBarController, adOverlay, liveOverlay);
        // The activity is passed as a listener twice, so Director callbacks such as onVideoLoaded,
        // onAdLoaded and onPlaybackStopped arrive on this class.
        director = Director.create(playerManager, this, prefs, gdataClient,
                imageLoader, apiService, referrerTracker,
                connectionHelper, adultContentHelper,
                analytics, youTubeApp.getPlaybackClient(), this, actionBarController, branding,
                adOverlay, liveOverlay, subtitleOverlay,
                errorHelper, networkStatus,
                youTubeApp.getStatsClient(), youTubeApp.getAdStatsClient());

        DefaultControllerOverlay dockedController = new DefaultControllerOverlay(this, analytics);
        dockedController.setAutoHide(false);
        dockedController.setShowButtonsWhenNotFullscreen(
                getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        dockedController.setHideOnTap(false);
        // The branding controller holds the current video id, any attached remote and its
        // position. onNewIntent, getPlaybackPosition and onRemoteControlChanged read these values.
        brandingController = OverlayController.create(this, imageLoader, analytics, this, this);
        brandingController.setShowFullscreenButtonInPortrait(
                getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
        playerView.addView(brandingController.getView());

        // add unified controller views to fullscreen logic
        View[] playerViews = director.getOverlayViews();
        // The array is copied into one that is one slot longer, and the branding controls view
        // goes in the last slot. For n director overlay views, indexes 0 to n-1 keep those views
        // and index n holds the controls, so fullscreen auto-hide covers them too.
        playerViews = (View[]) Util.copyOf(playerViews, playerViews.length + 1);
        playerViews[playerViews.length - 1] = brandingController.getControlsView();
        fullscreenController = FullscreenFactory.create(this, playerView, playerViews, this);
        // For isS2Device the fullscreen controller is on from the start. On other devices
        // onConfigurationChanged enables it only in landscape.
        if (Util.isS2Device()) {
            fullscreenController.setEnabled(true);
            fullscreenController.setAutoHideEnabled(true);
        }

        platformUtil = youTubeApp.getPlatformUtil();

        // The presenter is the only section of the list adapter. Later calls such as loadVideo,
        // setVisible and reset go to it directly.
        watchListController = WatchSectionsPresenter.create(
                this, imageLoader, artistService, gdataClient, playbackSettings,
                analytics, navigator, userAuthorizer, youTubeApp.getSignInHelper(), settings,
                networkStatus, youTubeApp.getPrefetchManager(), youTubeApp.getUserSettings(),
                errorHelper, this);
        ListView watchList = (ListView) findViewById(R.id.watch_list);
        ContentAdapter watchAdapter = new ContentAdapter();
        watchAdapter.addSection(watchListController);
        watchList.setAdapter(watchAdapter);

        statusContainer = (ViewGroup) findViewById(R.id.watch_status_container);
        loadingIcon = (ProgressBar) findViewById(R.id.watch_loading_icon);
        errorIcon = (ImageView) findViewById(R.id.watch_error_icon);
        errorMessage = (TextView) findViewById(R.id.watch_error_message);
        retryButton = (Button) findViewById(R.id.watch_retry_button);
        retryButton.setOnClickListener(this);
        // The screen starts in the loading state. onVisible later hides the status container, and
        // showError replaces the spinner with the retry UI.
        showLoading();

        ssdpClient = youTubeApp.getSsdpClient();
        youTubeApp.getRemoteDiscovery();
        youTubeApp.getRemoteNotifier();

        ssdpClient = youTubeApp.getSsdpClient();

        // ControlsPresenter carries out the video menu actions. applyDetails links it to the list
        // presenter, and applyVideo updates it whenever the video changes.
        menuController = new ControlsPresenter(
                this, gdataClient, userAuthorizer, youTubeApp.getSignInHelper(),
                youTubeApp.getConfig(), analytics,
                watchListController, navigator, errorHelper, playerManager);
        watchListController.applyDetails(menuController);

        ActionBarMenuHelper actionBarMenuHelper = getActionBarMenuHelper();
        adMenuController = new AdMenuController(actionBarMenuHelper);

        noisyReceiver = new AudioNoisyReceiver(this);
        connectivityListener = new ConnectivityListener(this);

        // NfcBeamHelper is given the director, presumably to read the current video from it.
        NfcBeamHelper.enableNfcBeam(this, director);
        if (!Util.isS2Device()) {
            // On isS2Device orientationHelper stays null, and onDestroy, updateFullscreenState and
            // onOrientationSettled check isS2Device before using it.
            orientationHelper = new DeviceOrientationHelper(this, this);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        actionBar.addMenuVisibilityListener(this);
        getActionBarMenuHelper().addSearchListener(this);
        actionBarMenuHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
        remoteManager = youTubeApp.getRemoteControlProvider();

        // This is called once by hand so that player size, padding, fullscreen mode and list
        // visibility match the starting orientation before any real configuration change arrives.
        onConfigurationChanged(getResources().getConfiguration());

        // stopped is true only when restoring from a bundle that holds KEY_STOPPED, which
        // onSaveInstanceState always writes.
        stopped = savedInstanceState != null &&
                savedInstanceState.getBoolean(KEY_STOPPED);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent intent = getIntent();
        // A forced fullscreen sets landscape before any configuration change, disables the toggle
        // and, except on isS2Device, asks for sensor landscape.
        if (forceFullscreen) {
            landscape = true;
            director.setFullscreenToggleEnabled(false);
            director.setFullscreen(true);
            if (!Util.isS2Device()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        finishOnEnded = intent.getBooleanExtra("finish_on_ended", false);

        // setup receivers used for fullscreen logic
        hdmiReceiver.register();
        dockReceiver.register();
        
        // A non-empty referrer extra wins. A media play-from-search action without one uses the
        // media search referrer, and otherwise the stored referrer is left as it was.
        String referrer = intent.getStringExtra("referrer");
        if (!TextUtils.isEmpty(referrer)) {
            referrerTracker.setReferrer(referrer);
        } else if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(intent.getAction())) {
            referrerTracker.setReferrer(AppConstants.MEDIA_SEARCH_REFERRER.toString());
        }

        youTubeApp.setActivityState(2);

        // Focus is requested on each start and abandoned in onStop. Because no listener is given,
        // focus changes are not reported back here.
        audioManager.requestAudioFocus(null, AudioManager.USE_DEFAULT_STREAM_TYPE,
                AudioManager.AUDIOFOCUS_GAIN);
        noisyReceiver.register();
        connectivityListener.register();
        remoteManager.addListener(this);
        // handleIntent runs on every onStart, so returning from the background reloads the same
        // intent using stopped and savedPosition from onStop.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // When authentication is requested, dispatch is deferred to onAuthorized, which
        // supplies the UserAuth. Otherwise the intent is dispatched at once with no auth.
        if (intent.getBooleanExtra("authenticate", false)) {
            userAuthorizer.authorize(this, this);
        } else {
            dispatchIntent(intent, null);
        }
    }

    private void dispatchIntent(Intent intent, UserAuth userAuth) {
        // Each intent takes exactly one branch, chosen in this order: a media play-from-search
        // action, an artist_id extra, then direct playback from the ids, playlist URI or data URI.
        // An empty query or empty artist id shows a generic error and finishes.
        if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            if (TextUtils.isEmpty(query)) {
                L.warn("empty search query");
                notifier.showError(R.string.error_generic);
                finish();
            } else {
                // Search results go to SearchResultCallback together with the UserAuth, and the
                // callback reaches the static startPlayback or showError.
                gdataClient.getVideoRequester().request(
                        gdataClient.getRequestFactory().createSearchRequest(query, 
                        GDataRequestFactory.TimeFilter.ALL_TIME),
                        CallbackWrapper.wrap(this,
                                new SearchResultCallback(this, userAuth)));
            }
        } else {
            String artistId = intent.getStringExtra(KEY_ARTIST_ID);
            // A missing artist_id returns null and falls through to direct playback. Only a
            // present but empty value counts as an error.
            if (artistId != null) {
                if (TextUtils.isEmpty(artistId)) {
                    L.warn("empty artistId");
                    notifier.showError(R.string.error_generic);
                    finish();
                } else {
                    artistService.requestArtist(artistId,
                            CallbackWrapper.wrap(this, new ArtistTapeCallback(this, userAuth)));
                }
            } else {
                Uri uri = intent.getData();
                String sourceVideoId = intent.getStringExtra(KEY_SOURCE_VIDEO_ID);
                Uri playlistUri = intent.getParcelableExtra(KEY_PLAYLIST_URI);
                int startIndex = intent.getIntExtra(KEY_PLAYLIST_START_POSITION, 0);
                List<String> ids = null;
                // A non-empty video id becomes a one-element list. Otherwise ids stays null, and
                // startPlayback tries the playlist URI and then the data URI.
                if (!TextUtils.isEmpty(sourceVideoId)) {
                    ids = new LinkedList<String>();
                    ids.add(sourceVideoId);
                }
                startPlayback(userAuth, uri, ids, playlistUri, startIndex);
            }
        }
    }

    /** Lets the search and artist callbacks play the ids they found. */
    static void startPlayback(WatchActivity activity, UserAuth userAuth, Uri uri, List<String> ids,
            Uri playlistUri, int startIndex) {
        activity.startPlayback(userAuth, uri, ids, playlistUri, startIndex);
    }

    /** Lets the search and artist callbacks show their error. */
    static void showError(WatchActivity activity, String error) {
        activity.showError(error);
    }

    private void startPlayback(UserAuth userAuth, Uri uri, List<String> ids, Uri playlistUri,
            int startIndex) {
        Intent intent = getIntent();
        // A previous playlist pager overrides startIndex. For example, an intent start position of
        // 0 whose pager has moved to index 3 reloads at 3 after onStop.
        if (pendingRequest != null) {
            startIndex = pendingRequest.getIndex();
        }
        youTubeApp.onPlaybackRequested();
        // The ids come first, then the playlist URI, then the data URI. An unfavorite intent
        // carries a video_id, so it takes the first branch.
        if (ids != null && !ids.isEmpty()) {
            director.load(buildPlaybackRequest(ids, userAuth), userAuth, stopped, savedPosition);
        } else if (playlistUri != null) {
            // A fresh pager replaces the old one on each call, but it starts at the old pager's
            // index, which was taken above.
            pendingRequest = Pagers.forPlaylist(gdataClient, playlistUri, userAuth,
                    startIndex);
            director.load(pendingRequest, userAuth, stopped, savedPosition);
        } else if (uri != null) {
            InterceptedUri intercepted = UriHelper.parseInterceptedUri(uri);
            if (intercepted != null) {
                // A stored position wins over the URI's start. The first start has savedPosition 0
                // and uses intercepted.startPosition, while a restart after onStop uses the
                // position recorded there.
                int playbackStart = savedPosition > 0 ? savedPosition : intercepted.startPosition;
                director.loadAt(buildPlaybackRequest(intercepted.videoIds, userAuth), stopped,
                        playbackStart, intercepted.playlistIndex);
                // When the intent carries this uid, the SSDP client connects to that session with
                // a WatchActivityRemoteListener, in addition to local playback.
                String sessionUid = intent.getStringExtra(
                        "youtube_tv_uid");
                if (sessionUid != null) {
                    intercepted.videoIds.get(0);
                    ssdpClient.connect(
                            new SsdpId(sessionUid),
                            new WatchActivityRemoteListener(this));
                }
            } else {
                L.warn("invalid intercepted URI");
                notifier.showError(R.string.error_generic);
                finish();
            }
        } else {
            // No video id, playlist URI or data URI was given, so the screen cannot play anything
            // and closes after a generic error.
            L.warn("invalid intent format");
            notifier.showError(R.string.error_generic);
            finish();
        }
    }

    private IndexedPager buildPlaybackRequest(List<String> ids, UserAuth userAuth) {
        // One id loads through Pagers.forVideo. Any other count loads through Pagers.forVideos
        // starting at index 0, so a list of three ids starts with the first one.
        return ids.size() == 1
                ? Pagers.forVideo(gdataClient, ids.get(0), userAuth)
                        : Pagers.forVideos(
                                gdataClient, ids, userAuth, 0);
    }

    @Override
    public final void onVisible() {
        // The Director reports that playback is visible, so the loading or error container gives
        // way to the related-content list.
        statusContainer.setVisibility(View.GONE);
        watchListController.setVisible(true);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        // The current intent is read again here, so authorized dispatch uses the same extras as
        // the handleIntent call that asked for auth.
        dispatchIntent(getIntent(), userAuth);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent keeps returning the first intent. The new URI is
        // used only to decide whether to start another video intent.
        InterceptedUri intercepted;
        try {
            intercepted = InterceptedUri.parse(intent.getData());
        } catch (ParseException e) {
            L.error("invalid intercepted URI", e);
            finish();
            return;
        }

        // Only start a new watch screen when the video id differs from the current one.
        if (brandingController.getVideoId() == null
                || !brandingController.getVideoId().equals(intercepted.videoIds.get(0))) {
            startActivity(createVideoIntent(this, intercepted.videoIds.get(0),
                    AppConstants.INTERCEPTED_URI_REFERRER));
        }
    }

    public final void onFinishRequested() {
        finish();
    }

    @Override
    public final void onAuthError(String accountName, Exception e) {
        // With authentication requested, dispatch happens only in onAuthorized, so a failed or
        // cancelled auth leaves nothing to play and the screen closes.
        L.error("error authenticating for playlist request", e);
        finish();
    }

    @Override
    public final void onAuthCancelled() {
        finish();
    }

    @Override
    protected final boolean onCreateActionMenu(ActionMenu menu) {
        super.onCreateActionMenu(menu);
        // The menu resource depends on isS2Device. adMenuController is bound to each newly created
        // menu so it can update the items later.
        int menuResId = Util.isS2Device()
                ? R.menu.s2_watch_menu
                : R.menu.watch_menu;
        getMenuInflaterHelper().inflate(menuResId, menu);
        adMenuController.bindMenu(menu);
        return true;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean visible) {
        // The items are brought up to date once the menu is dismissed.
        if (!visible) {
            adMenuController.refresh();
        }
    }

    @Override
    public final boolean onActionItemSelected(ActionItem item) {
        boolean result = true;

        // While no rateable video is loaded, every item, including like and share, goes to the
        // superclass. After onPlaybackReset, for example, tapping share does nothing here.
        if (!videoMenuEnabled) {
            result = super.onActionItemSelected(item);
        } else {
            switch (item.getItemId()) {
                // The toolbar item and its overflow twin share one action, and the same holds for
                // share.
                case R.id.menu_add_to:
                case R.id.menu_add_to_overflow:
                    menuController.addTo();
                    break;
    
                case R.id.menu_flag:
                    menuController.flag();
                    break;
    
                case R.id.menu_like:
                    menuController.like();
                    break;
    
                case R.id.menu_dislike:
                    menuController.dislike();
                    break;
    
                case R.id.menu_share:
                case R.id.menu_share_overflow:
                    menuController.share();
                    break;
    
                case R.id.menu_copy_url:
                    menuController.copyUrl();
                    break;
    
                case R.id.menu_add_youtube_tv:
                    menuController.addToYouTubeTv();
                    break;
    
                case R.id.menu_learn_more:
                    // The analytics event is sent before the director opens the learn-more or
                    // advertiser target, so a failure there still leaves the event recorded.
                    analytics.trackEvent("LearnMore", "Menu");
                    director.openLearnMore();
                    break;
    
                case R.id.menu_goto_advert:
                    analytics.trackEvent("GotoAd", "Menu");
                    director.openAdvertiser();
                    break;
    
                default:
                    result = super.onActionItemSelected(item);
                    break;
            }
        }

        return result;
    }

    @Override
    public final void onPlaybackReset() {
        // A null video disables the video menu. The status view returns to loading and the list is
        // cleared until the next onVideoLoaded.
        applyVideo((Video) null, null);
        showLoading();
        watchListController.reset();
    }

    private void applyVideo(Video video, Uri unfavoriteUri) {
        menuController.setVideo(video, unfavoriteUri);
        // The video menu is enabled only for a non-null video that ControlsPresenter.canRate
        // accepts.
        videoMenuEnabled = video != null && ControlsPresenter.canRate(video);
    }

    @Override
    public final void onVideoLoaded(Video video) {
        // displayTitle is reset to the real title, replacing any advertisement label. The subtitle
        // is shown only in landscape.
        videoTitle = video.title;
        displayTitle = videoTitle;
        if (landscape) {
            setActionBarSubtitle(displayTitle);
        }
        // This is null unless the activity came from createUnfavoriteIntent.
        Uri unfavoriteUri = getIntent().getParcelableExtra(KEY_UNFAVORITE_URI);
        applyVideo(video, unfavoriteUri);
        watchListController.loadVideo(video);
        brandingController.setVideo(video);
        // The remote control bar may be absent, so the watched video id is set only when it
        // exists.
        if (getRemoteControlBar() != null) {
            getRemoteControlBar().setWatchedVideoId(video.id);
        }
        // The badge is hidden on each load. live records the new state, and onActivityResumed
        // shows the badge again only for live videos.
        liveBadge.hide();
        live = video.isLive();
        userAuthorizer.authorize(new VideoLoadRequest(video, this, gdataClient, notifier));
    }

    @Override
    public final void onDirectorError(DirectorException exception) {
        // Only REQUEST_FAILED errors reach the status area and the branding controller. Other
        // reasons are left to the director and its overlays.
        if (exception.reason == DirectorException.ErrorReason.REQUEST_FAILED) {
            showError(exception.getMessage());
            brandingController.showError(exception.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button reloads through the director when something is loaded. Otherwise it
        // shows loading and repeats handleIntent, which may ask for authorization again.
        if (director.isLoaded()) {
            director.reload();
        } else {
            showLoading();
            handleIntent(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        if (forceFullscreen) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An active remote is attached to the branding controller and suppresses the ad menu.
        // Without one, the remote is detached and the ad menu is restored.
        RemoteControl remoteControl = remoteManager.getRemoteControl();
        if (remoteControl != null) {
            brandingController.attachRemote(remoteControl);
            adMenuController.setSuppressed(true);
        } else {
            brandingController.detachRemote();
            adMenuController.setSuppressed(false);
        }
        brandingController.onResume();
        // onRemoteControlChanged checks this flag before restarting local playback.
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Playback is paused before the superclass pause runs, whenever the activity leaves the
        // foreground.
        director.pause();
        brandingController.onPause();
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // This mirrors onStart: audio focus, the noisy and connectivity receivers, the HDMI and
        // dock receivers and the remote listener are all released.
        audioManager.abandonAudioFocus(null);
        noisyReceiver.unregister();
        connectivityListener.unregister();

        // reset hdmi and dock state
        hdmiReceiver.unregister();
        dockReceiver.unregister();
        fullscreenController.setAutoHideEnabled(false);

        remoteManager.removeListener(this);
        // The position and the stopped flag are what the next onStart passes to the director, so
        // the video comes back paused where it stopped.
        savedPosition = director.getCurrentPosition();
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The value is always true, so recreation after this point never autoplays on its first
        // load.
        outState.putBoolean(KEY_STOPPED, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The director is released first. orientationHelper exists only when isS2Device is false,
        // which is why that check guards it.
        director.release();
        if (!Util.isS2Device()) {
            orientationHelper.disable();
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On isS2Device the orientation is fixed to landscape, but landscape is treated as false,
        // so the portrait branch below sizes the player and fullscreen follows false.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (Util.isS2Device()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscape = false;
        }
        // The director's fullscreen mode follows orientation, and the related list is shown only
        // in portrait.
        director.setFullscreen(landscape);
        watchListController.setVisible(!landscape);

        // top padding for action bar is needed in portrait mode
        applyTopPadding(landscape || Util.isS2Device() ? false : true);

        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        if (!Util.isS2Device()) {
            // On other devices the fullscreen controller is active only in landscape. For
            // isS2Device it was turned on in onCreate.
            fullscreenController.setEnabled(landscape);
        }
        if (landscape) {
            setActionBarSubtitle(displayTitle);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.darker_transparent)));

            // In landscape auto-hide is turned on only if updateControlsVisibility finds nothing
            // that blocks it.
            updateControlsVisibility();

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (!Util.isS2Device()) {
                fullscreenController.setAutoHideEnabled(false);
            }
            // setFlags with value 0 and FLAG_FULLSCREEN as the mask clears the fullscreen window
            // flag.
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideActionBarTitle();
            actionBar.setBackgroundDrawable(Util.isS2Device()
                    ? new ColorDrawable(getResources().getColor(R.color.darker_transparent))
                            : getResources().getDrawable(R.drawable.bg_stripes_dark_drawable));

            layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
            // The height comes from the display width divided by 1.777. For example, 720 / 1.777
            // is about 405.2, which truncates to 405.
            layoutParams.height = (int) (layoutParams.width / 1.777F);
            if (Util.isS2Device()) {
                layoutParams.height = 480;
            }
        }

        brandingController.onConfigurationChanged(newConfig);
        // The ad menu is told playback is ready only in landscape, and the options menu is closed
        // so it is rebuilt for the new layout.
        adMenuController.setPlaybackReady(landscape);

        closeOptionsMenu();
    }

    @Override
    public final void onActivityResumed() {
        paused = false;
        if (live) {
            liveBadge.show();
        }
        updateControlsVisibility();
    }

    @Override
    public final void onActivityPaused() {
        paused = true;
        liveBadge.hide();
        // Leaving the activity turns auto-hide off where it could be on: landscape, or any
        // orientation on isS2Device.
        if (landscape || Util.isS2Device()) {
            fullscreenController.setAutoHideEnabled(false);
        }
    }

    private void updateControlsVisibility() {
        // This method only ever turns auto-hide on. It does so when every blocker is clear: not
        // paused, suppressed, loading an ad, branding active or showing an error. Callers such as
        // onAdLoaded and onStop turn it off. For example, in landscape while an ad is expanded
        // nothing changes until onCollapsed.
        if ((landscape || Util.isS2Device()) && !paused && !suppressed && !adLoading &&
                !brandingController.isActive() && !director.isShowingError()) {
            fullscreenController.setAutoHideEnabled(true);
        }
    }

    @Override
    public final void setFullscreen(boolean allowed) {
        // On Gingerbread and later a sensor orientation is requested unless forceFullscreen or
        // isS2Device is set. Older releases request a fixed orientation only when it differs from
        // landscape. In both cases orientationHelper is enabled, and onOrientationSettled later
        // returns to free sensor rotation.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            if (!forceFullscreen && !Util.isS2Device()) {
                setRequestedOrientation(allowed
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                orientationHelper.enable();
            }
        } else {
            if (landscape != allowed) {
                setRequestedOrientation(allowed
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            orientationHelper.enable();
        }
    }

    @Override
    public final void applyBranding(Branding branding) {
        watchListController.applyBranding(branding);
    }

    @Override
    public final void onAdLoaded(VastAd ad) {
        // An ad swaps the subtitle to the advertisement label and, except on isS2Device, stops
        // auto-hide. onVideoRefreshed restores the title.
        adMenuController.setVastAd(ad);
        displayTitle = getResources().getString(R.string.advertisement);
        if (landscape) {
            setActionBarSubtitle(displayTitle);
        }
        if (!Util.isS2Device()) {
            fullscreenController.setAutoHideEnabled(false);
        }
    }

    @Override
    public final void onVideoRefreshed(Video video) {
        // The refreshed video goes to both menu controllers, and the subtitle goes back from any
        // ad label to videoTitle.
        adMenuController.setVideo(video);
        applyVideo(
                video, getIntent().<Uri>getParcelableExtra(KEY_UNFAVORITE_URI));
        displayTitle = videoTitle;
        if (landscape) {
            setActionBarSubtitle(displayTitle);
        }
    }

    @Override
    public final void onPlaybackStopped(Director.StopReason reason) {
        // ITERATOR_FINISHED leaves fullscreen unless forced and finishes only when finishOnEnded
        // is set. Every other reason finishes the screen, and AUTOPLAY_DENIED shows a toast first.
        if (reason == Director.StopReason.ITERATOR_FINISHED) {
            if (!forceFullscreen) {
                director.setFullscreen(false);
            }
        } else if (reason == Director.StopReason.AUTOPLAY_DENIED) {
            Util.showToast(
                    this, R.string.autoplay_restriction, Toast.LENGTH_LONG);
        }
        if (reason != Director.StopReason.ITERATOR_FINISHED || finishOnEnded) {
            finish();
        }
    }

    @Override
    protected final Dialog onCreateCustomDialog(int dialogId) {
        Dialog dialog;
        // Unknown ids return null. The listed ids go to ControlsPresenter, which creates the
        // dialog for the given id.
        switch (dialogId) {
        case 1000:
            dialog = watchListController.createDialog();
            break;

        case 1005:
        case 1012:
        case 1015:
        case 1023:
            dialog = menuController.createDialog(dialogId);
            break;

        default:
            dialog = null;
            break;
        }
        return dialog;
    }

    private void applyTopPadding(boolean show) {
        // The top padding equals the action bar height from the theme, or 0 when show is false.
        // Honeycomb and later read the platform actionBarSize attribute, and older releases read
        // the support action bar style.
        View rootView = findViewById(R.id.watch);
        // fetch application's action bar size dynamically
        int topPadding = 0;
        if (show) {
            if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                        new int[] { android.R.attr.actionBarSize });
                topPadding = (int) styledAttributes.getDimension(0, 0);
                // The TypedArray is recycled once the dimension is read, as the platform requires.
                styledAttributes.recycle();
            } else {
                TypedArray styledAttributes = obtainStyledAttributes(R.style.SupportActionBar,
                        R.styleable.SupportActionBar);
                topPadding = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
            }
        }
        rootView.setPadding(0, topPadding, 0, 0);
    }

    /**
     * A change re-evaluates auto-hide at once. Clearing the flag can switch auto-hide on, but
     * setting it never switches it off.
     */
    public final void setSuppressed(boolean value) {
        suppressed = value;
        updateControlsVisibility();
    }

    @Override
    public final void onExpanded() {
        // While expanded, adLoading blocks auto-hide. Collapsing clears it and re-checks the other
        // conditions.
        adLoading = true;
        adMenuController.onExpanded();
    }

    @Override
    public final void onCollapsed() {
        adLoading = false;
        adMenuController.onCollapsed();
        updateControlsVisibility();
    }

    @Override
    public final void onDockStateChanged() {
        // A dock change only re-evaluates the fullscreen lock. onPlayerStopped does the same.
        updateFullscreenState();
    }

    @Override
    public final void onPlayerStopped() {
        updateFullscreenState();

        if (actionBar.isShowing()) {
            actionBar.hide();
            actionBar.show();
        }
    }

    private void updateFullscreenState() {
        // fullscreen is locked while an HDMI display or a dock is connected
        boolean lockFullscreen = hdmiReceiver.isConnected() || dockReceiver.getDockState() != 0;
        // The toggle stays usable only when nothing is connected and fullscreen is not forced. For
        // example, a dock state other than 0 disables it and locks the controls in fullscreen.
        director.setFullscreenToggleEnabled(!lockFullscreen && !forceFullscreen);
        actionBarController.setLockedInFullscreen(lockFullscreen);

        if (lockFullscreen) {
            if (!Util.isS2Device()) {
                // While locked, the orientation helper stops and any orientation is allowed. When
                // unlocked with forceFullscreen, sensor landscape is requested again.
                orientationHelper.disable();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else if (forceFullscreen && !Util.isS2Device()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_watch";
    }

    @Override
    public final void onFullscreenToggled(boolean isFullscreen) {
        // Padding is recomputed the same way as in onConfigurationChanged. Entering fullscreen
        // stops auto-hide, and leaving it re-checks the conditions.
        applyTopPadding(landscape || Util.isS2Device() ? false : true);
        if (isFullscreen) {
            fullscreenController.setAutoHideEnabled(false);
        } else {
            updateControlsVisibility();
        }
    }

    public final void onPlayerWaiting() {
    }

    @Override
    public final void onPlayerIdle() {
    }

    @Override
    public final void onOverlayShown() {
        // In landscape any overlay shown also brings up the main controls.
        if (landscape) {
            actionBarController.showControls();
        }
    }

    @Override
    public final void onOrientationSettled() {
        // Once rotation settles, the helper stops and the orientation goes back to free sensor
        // rotation, except on isS2Device.
        if (!Util.isS2Device()) {
            orientationHelper.disable();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The director handles keys first, and the superclass sees only the keys it does not
        // consume. onKeyUp works the same way.
        return director.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return director.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onRemoteControlChanged(RemoteControl remoteControl) {
        super.onRemoteControlChanged(remoteControl);
        // When a remote goes away while attached, local playback resumes at the remote's position,
        // but only while resumed and the keyguard is not restricting input. The remote is then
        // detached and the ad menu restored. A new remote is attached and suppresses the ad menu.
        if (remoteControl == null) {
            if (brandingController.isRemoteAttached()) {
                if (resumed && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    director.seekTo(brandingController.getPosition());
                    director.play();
                }
                brandingController.detachRemote();
                adMenuController.setSuppressed(false);
            }
        } else {
            brandingController.attachRemote(remoteControl);
            adMenuController.setSuppressed(true);
        }
    }

    public final int getPlaybackPosition() {
        // While the branding controller is active, its position is used. Otherwise the director's
        // own position is used.
        return brandingController.isActive()
                ? brandingController.getPosition()
                : director.getCurrentPosition();
    }

    public final String getCurrentVideoId() {
        return director.getVideoId();
    }

    /**
     * This is the loading state: the spinner is visible, the error views and retry button are
     * hidden, and the list is hidden. showError shows the other set with the message.
     */
    private void showLoading() {
        statusContainer.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        watchListController.setVisible(false);
    }

    private void showError(String error) {
        statusContainer.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
        errorMessage.setText(error);
        errorMessage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        watchListController.setVisible(false);
    }

}
