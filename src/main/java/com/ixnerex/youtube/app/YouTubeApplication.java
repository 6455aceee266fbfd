package com.ixnerex.youtube.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Util;

import java.util.Locale;

/**
 * The app's start: it creates the services the screens share and hands them out. Each service is
 * made the first time it is asked for, so that starting the app does no work and needs no
 * network, and the settings written before that first use (the feed server address) apply.
 */
public class YouTubeApplication extends Application {

  private SharedPreferences preferences;
  private AppConfig config;
  private Analytics analytics;
  private ErrorHelper errorHelper;
  private UserSettings userSettings;
  private NetworkStatus networkStatus;
  private PlaybackSettings playbackSettings;
  private YouTubePlatformUtil platformUtil;
  private SearchRecentSuggestions searchSuggestions;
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
}
