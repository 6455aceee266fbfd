package com.ixnerex.youtube.app;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.support.place.api.broker.BrokerManager;

import com.google.android.ytremote.LoungeClient;
import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.remote.AtHomeConnection;
import com.ixnerex.youtube.app.remote.EmptyRemotePlaybackListener;
import com.ixnerex.youtube.app.remote.PairingClient;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.remote.RemoteHelper;
import com.ixnerex.youtube.app.remote.RemoteSessionManager;
import com.ixnerex.youtube.app.remote.ScreenStore;
import com.ixnerex.youtube.app.remote.SsdpClient;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.loader.AdLoader;
import com.ixnerex.youtube.core.loader.AdStatsClient;
import com.ixnerex.youtube.core.loader.ApiService;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.ConnectionHelper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageConfig;
import com.ixnerex.youtube.core.loader.ImageLoader;
import com.ixnerex.youtube.core.loader.SubtitleLoader;
import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.player.PlaybackClient;
import com.ixnerex.youtube.core.player.StatsClient;
import com.ixnerex.youtube.core.player.StreamConstraints;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;
import com.ixnerex.youtube.core.utils.Util;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: it creates the services the screens share and hands them out. Each service is
 * made the first time it is asked for, so that starting the app does no work and needs no
 * network, and the settings written before that first use (the feed server address) apply.
 */
public class YouTubeApplication extends Application {

  private SharedPreferences preferences;
  private Executor backgroundExecutor;
  private Executor cpuExecutor;
  private HttpClient httpClient;
  private CacheConfig cacheConfig;
  private GDataClient gdataClient;
  private CacheClient cacheClient;
  private ImageLoader imageLoader;
  private ConnectionHelper connectionHelper;
  private UserAuthStore userAuthStore;
  private UserAuthorizer userAuthorizer;
  private SignInHelper signInHelper;
  private AppConfig config;
  private Analytics analytics;
  private ErrorHelper errorHelper;
  private UserSettings userSettings;
  private NetworkStatus networkStatus;
  private PlaybackSettings playbackSettings;
  private YouTubePlatformUtil platformUtil;
  private SearchRecentSuggestions searchSuggestions;
  private PrefetchManager prefetchManager;
  private StreamConstraints streamConstraints;
  private ApiService apiService;
  private PlaybackClient playbackClient;
  private StatsClient statsClient;
  private AdStatsClient adStatsClient;
  private LoungeClient loungeClient;
  private ScreenStore screenStore;
  private RemoteControlProvider remoteControlProvider;
  private PairingClient pairingClient;
  private SsdpClient ssdpClient;
  private RemoteHelper remoteHelper;
  private RemoteSessionManager remoteNotifier;
  private AtHomeConnection remoteDiscovery;
  private int subscriptionCount;
  private int activityState;

  public synchronized SharedPreferences getPreferences() {
    if (preferences == null) {
      preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
    return preferences;
  }

  public synchronized AppConfig getConfig() {
    if (config == null) {
      config = new AppConfig(getPreferences(), getResources());
    }
    return config;
  }

  /** Runs network requests and their conversion. */
  public synchronized Executor getBackgroundExecutor() {
    if (backgroundExecutor == null) {
      backgroundExecutor = newExecutor(4);
    }
    return backgroundExecutor;
  }

  /** One HTTP client, safe to use from several threads, for every loader; plain HTTP only. */
  public synchronized HttpClient getHttpClient() {
    if (httpClient == null) {
      HttpParams params = new BasicHttpParams();
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
    return httpClient;
  }

  /** The feed server's client, at the base URI the config gives when it is first asked for. */
  public synchronized GDataClient getGDataClient() {
    if (gdataClient == null) {
      gdataClient = new GDataClient(getBackgroundExecutor(), getHttpClient(),
          getConfig().getGDataBaseUri(), getCacheConfig());
    }
    return gdataClient;
  }

  /** The music service, on the feed server. */
  public synchronized CacheClient getCacheClient() {
    if (cacheClient == null) {
      cacheClient = new CacheClient(getBackgroundExecutor(), getHttpClient(),
          getConfig().getGDataBaseUri(), getCacheConfig());
    }
    return cacheClient;
  }

  /** Thumbnails and avatars, kept in memory and in the app's cache folder. */
  public synchronized ImageLoader getImageLoader() {
    if (imageLoader == null) {
      if (cpuExecutor == null) {
        cpuExecutor = newExecutor(1);
      }
      Resources resources = getResources();
      ImageConfig imageConfig = new ImageConfig(
          resources.getInteger(R.integer.image_square_size),
          resources.getInteger(R.integer.image_wide_size),
          resources.getInteger(R.integer.image_thumbnail_size), true, true);
      imageLoader = ImageLoader.create(getBackgroundExecutor(), cpuExecutor, getHttpClient(),
          new File(getCacheDir(), "images").getPath(), getCacheConfig(), imageConfig,
          Util.isXLargeScreen(this));
    }
    return imageLoader;
  }

  /** Subtitles of videos. */
  public synchronized ConnectionHelper getConnectionHelper() {
    if (connectionHelper == null) {
      connectionHelper = new SubtitleLoader(getBackgroundExecutor(), getHttpClient(),
          new ConverterFactory(getConfig().getGDataBaseUri()),
          new File(getCacheDir(), "subtitles").getPath(), getCacheConfig());
    }
    return connectionHelper;
  }

  public synchronized UserAuthStore getUserAuthStore() {
    if (userAuthStore == null) {
      userAuthStore = new UserAuthStore(getPreferences());
    }
    return userAuthStore;
  }

  /** Sign-in and tokens, for the device's accounts of the auth provider's type. */
  public synchronized UserAuthorizer getUserAuthorizer() {
    if (userAuthorizer == null) {
      userAuthorizer = new UserAuthorizer(new GoogleAuthProvider(AccountManager.get(this)),
          getUserAuthStore());
    }
    return userAuthorizer;
  }

  public synchronized SignInHelper getSignInHelper() {
    if (signInHelper == null) {
      signInHelper = new SignInHelper(getUserAuthorizer(), getGDataClient(), getAnalytics(),
          getErrorHelper());
    }
    return signInHelper;
  }

  public synchronized Analytics getAnalytics() {
    if (analytics == null) {
      analytics = new Analytics();
    }
    return analytics;
  }

  public synchronized ErrorHelper getErrorHelper() {
    if (errorHelper == null) {
      errorHelper = new ErrorHelper(this);
    }
    return errorHelper;
  }

  public synchronized UserSettings getUserSettings() {
    if (userSettings == null) {
      userSettings = new UserSettings(getResources());
    }
    return userSettings;
  }

  public synchronized NetworkStatus getNetworkStatus() {
    if (networkStatus == null) {
      networkStatus = new NetworkStatus(this);
    }
    return networkStatus;
  }

  public synchronized PlaybackSettings getPlaybackSettings() {
    if (playbackSettings == null) {
      playbackSettings = new PlaybackSettings(getResources().getBoolean(R.bool.plus_one_enabled));
    }
    return playbackSettings;
  }

  public synchronized YouTubePlatformUtil getPlatformUtil() {
    if (platformUtil == null) {
      platformUtil = new YouTubePlatformUtil();
    }
    return platformUtil;
  }

  /** The recent queries, kept by {@link SearchSuggestionsProvider}. */
  public synchronized SearchRecentSuggestions getSearchSuggestions() {
    if (searchSuggestions == null) {
      searchSuggestions = new SearchRecentSuggestions(this, SearchSuggestionsProvider.AUTHORITY,
          SearchSuggestionsProvider.MODE);
    }
    return searchSuggestions;
  }

  /** Prefetched videos; it clears old sessions' files and binds the download service. */
  public synchronized PrefetchManager getPrefetchManager() {
    if (prefetchManager == null) {
      prefetchManager = new PrefetchManager(this, getPreferences(), getCacheConfig(), getConfig());
      prefetchManager.cleanUpCache();
      prefetchManager.ensureDownloadService();
    }
    return prefetchManager;
  }

  /** The ads of videos (VAST documents), on the feed server. */
  public synchronized ApiService getApiService() {
    if (apiService == null) {
      apiService = new AdLoader(getBackgroundExecutor(), getHttpClient(), getCacheConfig());
    }
    return apiService;
  }

  /** Playback events, recorded through the analytics. */
  public synchronized PlaybackClient getPlaybackClient() {
    if (playbackClient == null) {
      playbackClient = new PlaybackClient(getAnalytics());
    }
    return playbackClient;
  }

  /** Playback statistics: starts and restarts of videos. */
  public synchronized StatsClient getStatsClient() {
    if (statsClient == null) {
      statsClient = new StatsClient(getAnalytics());
    }
    return statsClient;
  }

  /** What happens to ads, reported to the feed server's ad tracking. */
  public synchronized AdStatsClient getAdStatsClient() {
    if (adStatsClient == null) {
      adStatsClient = new AdStatsClient(getBackgroundExecutor(), getHttpClient(),
          getConfig().getGDataBaseUri());
    }
    return adStatsClient;
  }

  public synchronized StreamConstraints getStreamConstraints() {
    if (streamConstraints == null) {
      streamConstraints = new StreamConstraints();
    }
    return streamConstraints;
  }

  /** The screen this device is paired with. */
  public synchronized ScreenStore getScreenStore() {
    if (screenStore == null) {
      screenStore = new ScreenStore(getPreferences());
    }
    return screenStore;
  }

  /** The remote control of the paired screen; the phone has a remote section to open for it. */
  public synchronized RemoteControlProvider getRemoteControlProvider() {
    if (remoteControlProvider == null) {
      remoteControlProvider = new RemoteControlProvider(getLoungeClient(), getScreenStore(),
          !Util.isXLargeScreen(this));
    }
    return remoteControlProvider;
  }

  /** The remote control of the connected screen, or null. */
  public RemoteControl getRemoteControl() {
    return getRemoteControlProvider().getRemoteControl();
  }

  public synchronized PairingClient getPairingClient() {
    if (pairingClient == null) {
      pairingClient = new PairingClient(getLoungeClient());
    }
    return pairingClient;
  }

  public synchronized SsdpClient getSsdpClient() {
    if (ssdpClient == null) {
      ssdpClient = new SsdpClient(getLoungeClient());
    }
    return ssdpClient;
  }

  public synchronized RemoteHelper getRemoteHelper() {
    if (remoteHelper == null) {
      remoteHelper = new RemoteHelper();
    }
    return remoteHelper;
  }

  /** Shows the video the connected screen plays in the now-playing notification. */
  public synchronized RemoteSessionManager getRemoteNotifier() {
    if (remoteNotifier == null) {
      remoteNotifier = new RemoteSessionManager(this, getRemoteControlProvider(), getGDataClient(),
          getImageLoader(), getUserAuthorizer(), new EmptyRemotePlaybackListener());
    }
    return remoteNotifier;
  }

  /** The connection to the at-home broker and its place, made on first use. */
  public synchronized AtHomeConnection getRemoteDiscovery() {
    if (remoteDiscovery == null) {
      remoteDiscovery = new AtHomeConnection(new BrokerManager(this));
    }
    return remoteDiscovery;
  }

  /** The language feeds are asked for in: the device's. */
  public String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  /** The region feeds are asked for: the country of the device's locale. */
  public String getRegionCode() {
    return Util.getCountry(this);
  }

  /** The app's version name, sent with feedback. */
  public String getVersion() {
    try {
      return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /** The number of channels the signed-in user subscribes to, as the guide last loaded it. */
  public void setSubscriptionCount(int count) {
    subscriptionCount = count;
  }

  /** What the user is doing in the app; the watch screen sets 2 when it starts playing. */
  public void setActivityState(int state) {
    activityState = state;
  }

  /**
   * A video is about to play on this device. The time is kept, so that prefetch does not tell the
   * user its downloads go unwatched while videos are being watched.
   */
  public void onPlaybackRequested() {
    getPreferences().edit()
        .putLong("prefetch_last_local_playback_time", System.currentTimeMillis()).apply();
  }

  /** The lounge server that reaches the TV screens. */
  private synchronized LoungeClient getLoungeClient() {
    if (loungeClient == null) {
      loungeClient = new LoungeClient();
    }
    return loungeClient;
  }

  private synchronized CacheConfig getCacheConfig() {
    if (cacheConfig == null) {
      cacheConfig = new SystemCacheConfig();
    }
    return cacheConfig;
  }

  /** A pool whose idle threads end after a minute. */
  private static Executor newExecutor(int threads) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
