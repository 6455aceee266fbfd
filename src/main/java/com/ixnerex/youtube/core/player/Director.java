package com.ixnerex.youtube.core.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.paging.IndexedPager;
import com.ixnerex.youtube.core.loader.AdStatsClient;
import com.ixnerex.youtube.core.loader.ApiService;
import com.ixnerex.youtube.core.loader.ConnectionHelper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;

/**
 * Plays a list of videos on the local player. For each video of the pager it loads the entry,
 * chooses its stream, plays the video's ad first when it has one (the video starts anyway when
 * the ad does not come in time or fails), shows the live event of a live video, and moves on to
 * the next video at the end. The host screen hears of it through its {@link PlayerListener}; the
 * controls act on it through a {@link DirectorEventHandler}.
 */
public final class Director implements PlaybackListener {

  /** Why playback ended for good. */
  public enum StopReason {
    /** The last video of the list ended. */
    ITERATOR_FINISHED,
    AUTOPLAY_DENIED
  }

  /** What a Director plays, kept across the host's restarts: the video and the position. */
  static class DirectorState implements Parcelable {

    public static final Parcelable.Creator CREATOR = new DirectorStateCreator();

    final String videoId;
    final int position;

    DirectorState(Parcel in) {
      videoId = in.readString();
      position = in.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeString(videoId);
      out.writeInt(position);
    }
  }

  /** How long the video waits for its ad. */
  private static final int AD_TIMEOUT_MILLIS = 5000;
  private static final int TICK_MILLIS = 500;

  final PlayerSurface player;
  final DefaultPlayer playerView;
  /** Hands each new video's branding to playerView; nothing supplies one, so it is null. */
  final BrandingCallback brandingCallback = new BrandingListener(this);
  final SubtitlesController subtitlesController;
  final PlaybackClient analytics;
  final StatsClient playbackTracker;
  /** Whether the current video's own playback was begun. */
  boolean started;

  private final Activity activity;
  private final GDataClient gdataClient;
  private final ApiService adLoader;
  private final PlayerListener listener;
  private final DefaultControllerOverlay controllerOverlay;
  private final AdOverlay adOverlay;
  private final DefaultLiveOverlay liveOverlay;
  private final DefaultSubtitleOverlay subtitleOverlay;
  private final DefaultThumbnailOverlay thumbnailOverlay;
  private final ErrorHelper errorHelper;
  private final AdStatsClient adStatsClient;
  private final Handler handler;
  private final Runnable delayedStart = new DelayedStartRunnable(this);
  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      if (player.isPlaying()) {
        int current = player.getCurrentPosition();
        if (!adPlaying) {
          position = current;
        }
        controllerOverlay.setTime(current, player.getDuration(), bufferedPercent);
        subtitleOverlay.setPosition(current);
        handler.postDelayed(this, TICK_MILLIS);
      }
    }
  };

  private IndexedPager pager;
  /** Entries to pass over before the one to play. */
  private int skips;
  /** Whether the video is loaded paused. */
  private boolean stopped;
  private Video video;
  private StreamSelection selection;
  private Stream stream;
  private VastAd vastAd;
  private boolean adPlaying;
  private boolean preparing;
  private boolean playWhenReady;
  /** Where the video plays from, in milliseconds; kept up to date while it plays. */
  private int position;
  private int startAt;
  private int bufferedPercent;
  private boolean fullscreen;
  private DirectorException error;

  private Director(PlayerSurface player, Activity activity, GDataClient gdataClient,
      ImageClient imageLoader, ApiService adLoader, ConnectionHelper connectionHelper,
      PlaybackClient analytics, PlayerListener listener, DefaultControllerOverlay controllerOverlay,
      DefaultBrandingOverlay brandingOverlay, AdOverlay adOverlay, DefaultLiveOverlay liveOverlay,
      DefaultSubtitleOverlay subtitleOverlay, ErrorHelper errorHelper, StatsClient statsClient,
      AdStatsClient adStatsClient) {
    this.player = player;
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.adLoader = adLoader;
    this.analytics = analytics;
    this.listener = listener;
    this.controllerOverlay = controllerOverlay;
    this.adOverlay = adOverlay;
    this.liveOverlay = liveOverlay;
    this.subtitleOverlay = subtitleOverlay;
    this.errorHelper = errorHelper;
    this.playbackTracker = statsClient;
    this.adStatsClient = adStatsClient;
    handler = new Handler(activity.getMainLooper());
    playerView = new DefaultPlayer(activity, imageLoader, brandingOverlay, subtitleOverlay, listener);
    subtitlesController = new SubtitlesController(activity, connectionHelper, subtitleOverlay,
        controllerOverlay);
    thumbnailOverlay = new DefaultThumbnailOverlay(activity, imageLoader);
    player.videoView.addView(thumbnailOverlay, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * A Director playing on the player surface, with the overlays the host laid over it. The
   * preferences, auth store, age check, analytics and network status are the host's; the
   * Director's own needs are covered by the other parts.
   */
  public static Director create(PlayerSurface player, Activity activity,
      SharedPreferences preferences, GDataClient gdataClient, ImageClient imageLoader,
      ApiService apiService, UserAuthStore userAuthStore, ConnectionHelper connectionHelper,
      DefaultAdultContentHelper adultContentHelper, Analytics analytics,
      PlaybackClient playbackClient, PlayerListener listener,
      DefaultControllerOverlay controllerOverlay, DefaultBrandingOverlay brandingOverlay,
      AdOverlay adOverlay, DefaultLiveOverlay liveOverlay, DefaultSubtitleOverlay subtitleOverlay,
      ErrorHelper errorHelper, NetworkStatus networkStatus, StatsClient statsClient,
      AdStatsClient adStatsClient) {
    Director director = new Director(player, activity, gdataClient, imageLoader, apiService,
        connectionHelper, playbackClient, listener, controllerOverlay, brandingOverlay, adOverlay,
        liveOverlay, subtitleOverlay, errorHelper, statsClient, adStatsClient);
    controllerOverlay.listener = new DirectorOverlayListener(director);
    player.setListener(director);
    return director;
  }

  /** The views that show and hide with the controls. */
  public View[] getOverlayViews() {
    return new View[] {controllerOverlay.getControlsView()};
  }

  /**
   * Plays the pager's next entry, from the position given; stopped loads it paused. The pager
   * carries the user's auth.
   */
  public void load(IndexedPager pager, UserAuth userAuth, boolean stopped, int position) {
    loadAt(pager, stopped, position, 0);
  }

  /** As load, passing over the first index entries of the pager. */
  public void loadAt(IndexedPager pager, boolean stopped, int position, int index) {
    if (this.pager != null) {
      this.pager.cancel();
    }
    handler.removeCallbacks(delayedStart);
    handler.removeCallbacks(tick);
    player.reset();
    preparing = false;
    video = null;
    error = null;
    this.pager = pager;
    this.stopped = stopped;
    this.position = position;
    skips = index;
    listener.onPlaybackReset();
    controllerOverlay.reset();
    controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
    pager.setCallback(CallbackWrapper.wrap(activity, new GDataLoadCallback(this)));
    pager.next();
  }

  void onVideoLoaded(Video video) {
    if (video == null) {
      listener.onPlaybackStopped(StopReason.ITERATOR_FINISHED);
      return;
    }
    if (skips > 0 && pager.hasNext()) {
      skips--;
      pager.next();
      return;
    }
    skips = 0;
    this.video = video;
    started = false;
    adPlaying = false;
    vastAd = null;
    error = null;
    listener.onVideoLoaded(video);
    brandingCallback.onBrandingChanged(null);
    thumbnailOverlay.setVideo(video);
    playbackTracker.setVideoId(video.id);
    subtitlesController.loadTracks(video.id);
    liveOverlay.setLiveEvent(null);
    if (video.state != Video.State.PLAYABLE) {
      fail(DirectorException.ErrorReason.NOT_PLAYABLE,
          activity.getString(video.state.explanationId));
      return;
    }
    try {
      selection = player.streamSelection.selectStream(video, DefaultStreamQualities.QUALITIES);
    } catch (MissingStreamException e) {
      analytics.trackEvent("PlayErrorNoStream", Quality.UNKNOWN, fullscreen);
      fail(DirectorException.ErrorReason.NO_STREAM,
          activity.getString(R.string.player_error_no_stream));
      return;
    }
    stream = selection.stream;
    controllerOverlay.setQualityToggle(canSwitchQuality(), stream == selection.hdStream);
    if (video.isLive()) {
      requestLiveEvent(video.id);
    }
    if (video.adUri != null && !stopped) {
      adLoader.load(video.adUri.toString(), CallbackWrapper.wrap(activity, new AdLoadCallback(this)));
      handler.postDelayed(delayedStart, AD_TIMEOUT_MILLIS);
    } else {
      startVideo();
    }
  }

  void onVideoLoadError(Exception e) {
    fail(DirectorException.ErrorReason.REQUEST_FAILED, errorHelper.getErrorMessage(e));
  }

  /** Plays the video itself, after its ad or without one. */
  void startVideo() {
    handler.removeCallbacks(delayedStart);
    started = true;
    if (!stopped) {
      playbackTracker.onStart();
    }
    playStream(stream.uri, position, !stopped);
  }

  void onAdLoaded(String tagUri, VastAd ad) {
    if (started || video == null || !tagUri.equals(String.valueOf(video.adUri))) {
      return;
    }
    handler.removeCallbacks(delayedStart);
    vastAd = ad;
    adPlaying = true;
    controllerOverlay.hasAd = true;
    adOverlay.showAd(ad);
    listener.onAdLoaded(ad);
    adStatsClient.ping(video.id, "impression");
    playStream(ad.mediaUri, 0, true);
  }

  void onAdLoadError(Exception e) {
    if (!started && video != null) {
      startVideo();
    }
  }

  void onLiveEventLoaded(LiveEvent liveEvent) {
    if (video != null && liveEvent.video.id.equals(video.id)) {
      liveOverlay.setLiveEvent(liveEvent);
    }
  }

  void onLiveEventLoadError(Exception e) {
    L.error("Error loading live event", e);
  }

  /** Resumes, or plays again from where the video was when the player was reset or stopped. */
  public void play() {
    playWhenReady = true;
    if (player.prepared) {
      startPlayer();
    } else if (!preparing && stream != null) {
      endAd();
      error = null;
      playStream(stream.uri, position, true);
    }
  }

  public void pause() {
    playWhenReady = false;
    if (player.prepared && player.isPlaying()) {
      handler.removeCallbacks(tick);
      player.pause();
      controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
    }
  }

  public void togglePlayPause() {
    if (player.isPlaying()) {
      pause();
    } else {
      play();
    }
  }

  /** Whether the video plays as soon as it can. */
  public void setPlayWhenReady(boolean playWhenReady) {
    if (playWhenReady) {
      play();
    } else {
      pause();
    }
  }

  /** During an ad, the video starts there after the ad. */
  public void seekTo(int position) {
    this.position = position;
    if (adPlaying) {
      return;
    }
    if (player.prepared) {
      player.seekTo(position);
    }
    controllerOverlay.setTime(position, player.getDuration(), bufferedPercent);
  }

  /** Stops the player, keeping the video and its position for the next play(). */
  public void stop() {
    handler.removeCallbacks(delayedStart);
    handler.removeCallbacks(tick);
    if (player.prepared && !adPlaying) {
      position = player.getCurrentPosition();
    }
    endAd();
    player.stop();
    preparing = false;
    playWhenReady = false;
    controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
  }

  public void release() {
    handler.removeCallbacks(delayedStart);
    handler.removeCallbacks(tick);
    if (pager != null) {
      pager.cancel();
    }
    adLoader.clear();
    player.release();
  }

  /** Loads the current video again, or tries its entry again when it failed to load. */
  public void reload() {
    if (pager != null) {
      handler.removeCallbacks(tick);
      player.reset();
      preparing = false;
      endAd();
      error = null;
      controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
      pager.refresh();
    }
  }

  /** Switches between the HD and the SD stream, at the same position. */
  void changeQuality() {
    if (adPlaying || !canSwitchQuality()) {
      return;
    }
    if (player.prepared) {
      position = player.getCurrentPosition();
    }
    stream = stream == selection.hdStream ? selection.sdStream : selection.hdStream;
    analytics.trackEvent("QualityChange", stream.quality, fullscreen);
    controllerOverlay.setQualityToggle(true, stream == selection.hdStream);
    playStream(stream.uri, position, true);
  }

  /** The player waits for data. */
  void handleBuffering() {
    controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
  }

  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    controllerOverlay.setFullscreen(fullscreen);
    listener.setFullscreen(fullscreen);
  }

  public void setFullscreenToggleEnabled(boolean enabled) {
    controllerOverlay.setFullscreenToggleEnabled(enabled);
  }

  /** Opens the page of the ad that plays. */
  public void openLearnMore() {
    if (vastAd != null && vastAd.clickthroughUri != null) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, vastAd.clickthroughUri));
    }
  }

  /** Opens the watch page of the advertiser's video. */
  public void openAdvertiser() {
    if (vastAd != null && vastAd.adVideoId != null && video.watchUri != null) {
      Uri watchUri = video.watchUri.buildUpon().clearQuery()
          .appendQueryParameter("v", vastAd.adVideoId).build();
      activity.startActivity(new Intent(Intent.ACTION_VIEW, watchUri));
    }
  }

  /** The media keys act as the play and pause controls. */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    ControllerActionListener actions = controllerOverlay.getControllerListener();
    switch (keyCode) {
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
      case KeyEvent.KEYCODE_HEADSETHOOK:
        actions.onPlayPauseToggle();
        return true;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        actions.onResumeOrReplay();
        return true;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        actions.onPauseIfPlaying();
        return true;
      default:
        return false;
    }
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
  }

  public boolean isLoaded() {
    return video != null;
  }

  public boolean isShowingError() {
    return error != null;
  }

  public int getCurrentPosition() {
    return player.prepared && !adPlaying ? player.getCurrentPosition() : position;
  }

  public String getVideoId() {
    return video == null ? null : video.id;
  }

  /** The watch page of the video, or null before one is loaded. */
  public Uri getWatchUri() {
    return video == null ? null : video.watchUri;
  }

  // PlaybackListener: the player's events

  @Override
  public void onPrepared(PlaybackPlayer p) {
    preparing = false;
    if (startAt > 0) {
      player.seekTo(startAt);
    }
    controllerOverlay.setTime(startAt, player.getDuration(), bufferedPercent);
    if (playWhenReady) {
      startPlayer();
    } else {
      controllerOverlay.setState(DefaultControllerOverlay.State.PAUSED);
    }
  }

  @Override
  public void onCompletion(PlaybackPlayer p) {
    handler.removeCallbacks(tick);
    if (adPlaying) {
      adStatsClient.ping(video.id, "complete");
      endAd();
      listener.onVideoRefreshed(video);
      startVideo();
      return;
    }
    position = 0;
    controllerOverlay.setState(DefaultControllerOverlay.State.ENDED);
    if (pager.hasNext()) {
      stopped = false;
      pager.next();
    } else {
      listener.onPlaybackStopped(StopReason.ITERATOR_FINISHED);
    }
  }

  @Override
  public boolean onError(PlaybackPlayer p, int what, int extra) {
    preparing = false;
    handler.removeCallbacks(tick);
    if (adPlaying) {
      endAd();
      listener.onVideoRefreshed(video);
      startVideo();
      return true;
    }
    analytics.trackEvent("PlayErrorPlayer", stream == null ? Quality.UNKNOWN : stream.quality,
        fullscreen);
    fail(DirectorException.ErrorReason.PLAYBACK_FAILED,
        activity.getString(R.string.player_error_playback));
    return true;
  }

  @Override
  public boolean onInfo(PlaybackPlayer p, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      handleBuffering();
      return true;
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && player.isPlaying()) {
      controllerOverlay.setState(DefaultControllerOverlay.State.PLAYING);
      return true;
    }
    return false;
  }

  /** The Director sets the controls' state itself, as it starts and pauses the player. */
  @Override
  public void onPlaybackStateChanged() {
  }

  @Override
  public void onSeekComplete(int position) {
    controllerOverlay.setTime(position, player.getDuration(), bufferedPercent);
  }

  @Override
  public void onBufferingUpdate(PlaybackPlayer p, int percent, int position) {
    bufferedPercent = percent;
  }

  private void playStream(Uri uri, int startAt, boolean playWhenReady) {
    handler.removeCallbacks(tick);
    this.startAt = startAt;
    this.playWhenReady = playWhenReady;
    preparing = true;
    controllerOverlay.setState(DefaultControllerOverlay.State.LOADING);
    player.reset();
    player.setDataSource(activity, uri);
    player.prepareAsync();
  }

  private void startPlayer() {
    player.start();
    thumbnailOverlay.hide();
    controllerOverlay.setState(DefaultControllerOverlay.State.PLAYING);
    handler.removeCallbacks(tick);
    handler.post(tick);
  }

  private void endAd() {
    if (adPlaying) {
      adPlaying = false;
      controllerOverlay.hasAd = false;
      adOverlay.hideAd();
    }
  }

  private boolean canSwitchQuality() {
    return selection.hdStream != null && selection.sdStream != null
        && player.streamSelection.canSwitchQuality();
  }

  /** Finds the video's event among the events live now. */
  private void requestLiveEvent(final String videoId) {
    final RequestCallback target = new LiveEventLoadCallback(this);
    gdataClient.getLiveEventsRequester().request(
        gdataClient.getRequestFactory().createLiveFeed(GDataRequestFactory.LiveFeed.LIVE_NOW),
        CallbackWrapper.wrap(activity, new RequestCallback() {
          @Override
          public void onSuccess(Object request, Object response) {
            for (Object entry : (Page<?>) response) {
              if (videoId.equals(((LiveEvent) entry).video.id)) {
                target.onSuccess(request, entry);
                return;
              }
            }
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            target.onFailure(request, exception);
          }
        }));
  }

  private void fail(DirectorException.ErrorReason reason, String message) {
    error = new DirectorException(reason, message);
    controllerOverlay.showError(message);
    listener.onDirectorError(error);
  }
}
