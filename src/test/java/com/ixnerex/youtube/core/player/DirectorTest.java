/*
 * Drives a Director from start to end against a feed server on a free port. Every loader runs its
 * tasks on the calling thread, and Robolectric's ShadowMediaPlayer does the playback. setUp wires
 * real overlays, a StreamSelector and a Host that records each listener call, and it catches the
 * MediaPlayer the Director creates through a create listener. Each test loads a video with
 * Pagers.forVideo and runs the main looper until idle. It then checks the shadow player's data
 * source and state, the controller's state and what Host recorded. playable registers media info
 * for every format of a video, so whichever stream the selector picks can play.
 */
package com.ixnerex.youtube.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.paging.Pagers;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.loader.AdLoader;
import com.ixnerex.youtube.core.loader.AdStatsClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageConfig;
import com.ixnerex.youtube.core.loader.ImageLoader;
import com.ixnerex.youtube.core.loader.SubtitleLoader;
import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executor;

import server.FeedServer;

/** The Director playing videos of the stand-in server on the host's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class DirectorTest {

  /** The formats of the stand-in's streams: 720p, 360p, 240p, 144p. */
  private static final String[] FORMATS = {"22", "18", "36", "17"};

  private FeedServer server;
  private Activity activity;
  private GDataClient gdataClient;
  private StreamSelector selector;
  private DefaultControllerOverlay controller;
  private Host host;
  private Stats stats;
  private Director director;
  /**
   * Set by the create listener each time the Director builds a player, so it holds the most recent
   * one. It stays null until then, which the error test checks before calling shadow().
   */
  private MediaPlayer mediaPlayer;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the server choose a free port, and baseUri then includes that port.
    server = FeedServer.start(0, null);
    Uri base = Uri.parse(server.baseUri());
    // Runs each task on the calling thread, so the loaders call back before their request methods
    // return, and idle() only has main-looper work left to drain.
    Executor direct = new Executor() {
      @Override
      public void execute(Runnable command) {
        command.run();
      }
    };
    HttpClient http = new DefaultHttpClient();
    SystemCacheConfig cacheConfig = new SystemCacheConfig();
    activity = Robolectric.buildActivity(Activity.class).create().get();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    gdataClient = new GDataClient(direct, http, base, cacheConfig);
    ImageLoader images = ImageLoader.create(direct, direct, http,
        activity.getCacheDir().getPath(), cacheConfig, new ImageConfig(88, 320, 120, true, true),
        false);
    selector = new StreamSelector(new NetworkStatus(activity), true, false, false, false);
    PlayerView playerView = new PlayerView(activity);
    PlayerSurface surface = new PlayerSurface(activity, playerView.getVideoView(), selector);
    Analytics analytics = new Analytics();
    controller = new DefaultControllerOverlay(activity, analytics);
    DefaultBrandingOverlay branding = new DefaultBrandingOverlay(activity);
    DefaultAdOverlay ads = new DefaultAdOverlay(activity, controller.getControlsView());
    DefaultLiveOverlay live = new DefaultLiveOverlay(activity);
    DefaultSubtitleOverlay subtitles = new DefaultSubtitleOverlay(activity);
    playerView.addOverlays(branding, subtitles, controller, ads, live);
    host = new Host();
    stats = new Stats(analytics);
    // The player is created inside the Director, so this static listener is the test's only way to
    // get hold of it.
    ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
      @Override
      public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
        mediaPlayer = player;
      }
    });
    director = Director.create(surface, activity, prefs, gdataClient, images,
        new AdLoader(direct, http, cacheConfig), new UserAuthStore(prefs),
        new SubtitleLoader(direct, http, new ConverterFactory(base), null, cacheConfig),
        new DefaultAdultContentHelper(activity, prefs, null, gdataClient), analytics,
        new PlaybackClient(analytics), host, controller, branding, ads, live, subtitles,
        new ErrorHelper(activity), new NetworkStatus(activity), stats,
        new AdStatsClient(direct, http, base));
  }

  @After
  public void tearDown() {
    director.release();
    server.stop();
  }

  @Test
  public void playsTheSelectedStreamThenPausesSeeksStopsAndResumes() throws Exception {
    // Registers a 412 s duration for each of the four formats, so playback can start whichever
    // stream is selected.
    playable("annlisbon01", 412000);
    director.load(Pagers.forVideo(gdataClient, "annlisbon01", null), null, false, 0);
    idle();

    assertEquals("annlisbon01", host.video.id);
    // The expected source comes from asking the same selector which stream it picks, so the test
    // follows the selector's view of the network instead of fixing a format.
    Uri selected = selector.selectStream(host.video, DefaultStreamQualities.QUALITIES).stream.uri;
    assertEquals(DataSource.toDataSource(activity, selected), shadow().getDataSource());
    assertEquals(State.STARTED, shadow().getState());
    assertEquals(DefaultControllerOverlay.State.PLAYING, controller.state);

    director.pause();
    assertEquals(State.PAUSED, shadow().getState());
    // The seek finishes through main-looper work, so the looper is idled before the position is
    // read.
    director.seekTo(60000);
    idle();
    assertEquals(60000, director.getCurrentPosition());

    // After stop the player is IDLE. The later asserts show that play starts it again at 60000 ms,
    // the position it had before the stop.
    director.stop();
    assertEquals(State.IDLE, shadow().getState());
    director.play();
    idle();
    assertEquals(State.STARTED, shadow().getState());
    assertEquals(60000, shadow().getCurrentPositionRaw());
  }

  @Test
  public void playPauseButtonPausesAndResumesAndReplaysAtTheEnd() {
    playable("newsmorn001", 300000);
    director.load(Pagers.forVideo(gdataClient, "newsmorn001", null), null, false, 0);
    idle();

    // The play/pause button toggles: the first click pauses and the second resumes. Resuming
    // counts neither as a new start nor as a restart.
    controller.findViewById(R.id.player_play_pause).performClick();
    assertEquals(State.PAUSED, shadow().getState());
    controller.findViewById(R.id.player_play_pause).performClick();
    assertEquals(State.STARTED, shadow().getState());
    assertEquals(1, stats.starts);
    assertEquals(0, stats.restarts);

    // Moving the main-looper clock 301 s forward passes the 300 s duration. Playback ends, the
    // controller shows ENDED and the host is told ITERATOR_FINISHED.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
    assertEquals(DefaultControllerOverlay.State.ENDED, controller.state);
    assertEquals(Director.StopReason.ITERATOR_FINISHED, host.stopReason);
    // Clicking the button after the end plays the video again, which StatsClient counts as a
    // restart.
    controller.findViewById(R.id.player_play_pause).performClick();
    idle();
    assertEquals(State.STARTED, shadow().getState());
    assertEquals(1, stats.restarts);
  }

  @Test
  public void errorsReachTheHostWithTheirReason() {
    // A video id the server does not know makes the request fail with REQUEST_FAILED, and the
    // Director shows its error view.
    director.load(Pagers.forVideo(gdataClient, "nosuchvideo", null), null, false, 0);
    idle();
    assertEquals(DirectorException.ErrorReason.REQUEST_FAILED, host.error.reason);
    assertTrue(director.isShowingError());

    // This video loads but yields no playable stream, so the error is NOT_PLAYABLE. The assert
    // accepts either no player at all or a player with no data source.
    director.load(Pagers.forVideo(gdataClient, "devupload4", null), null, false, 0);
    idle();
    assertEquals(DirectorException.ErrorReason.NOT_PLAYABLE, host.error.reason);
    assertNull(mediaPlayer == null ? null : shadow().getDataSource());

    // Registering an IOException for every format makes the player fail on whichever stream is
    // chosen, which gives PLAYBACK_FAILED and the controller's ERROR state.
    for (String format : FORMATS) {
      ShadowMediaPlayer.addException(source("annlisbon01", format), new IOException("gone"));
    }
    director.load(Pagers.forVideo(gdataClient, "annlisbon01", null), null, false, 0);
    idle();
    assertEquals(DirectorException.ErrorReason.PLAYBACK_FAILED, host.error.reason);
    assertEquals(DefaultControllerOverlay.State.ERROR, controller.state);
  }

  @Test
  public void theAdPlaysBeforeTheVideo() throws Exception {
    // Both the video and the ad are made playable. The ad's 20 s duration is what the 21 s idle
    // later steps past.
    playable("benpasta001", 600000);
    playable("adcook00001", 20000);
    director.load(Pagers.forVideo(gdataClient, "benpasta001", null), null, false, 0);
    idle();

    assertEquals("adcook00001", host.ad.adVideoId);
    // The ad plays its format-18 stream from the server.
    assertEquals(source("adcook00001", "18"), shadow().getDataSource());
    assertEquals(State.STARTED, shadow().getState());

    // Once the ad ends, the Director reports the main video through onVideoRefreshed and plays the
    // stream the selector picks for it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    assertEquals("benpasta001", host.refreshed.id);
    Uri selected = selector.selectStream(host.video, DefaultStreamQualities.QUALITIES).stream.uri;
    assertEquals(DataSource.toDataSource(activity, selected), shadow().getDataSource());
    assertEquals(State.STARTED, shadow().getState());
  }

  private void playable(String videoId, int durationMillis) {
    for (String format : FORMATS) {
      ShadowMediaPlayer.addMediaInfo(source(videoId, format), new MediaInfo(durationMillis, 0));
    }
  }

  /**
   * Builds the DataSource that ShadowMediaPlayer uses to look up media info and registered
   * exceptions, which is baseUri + "stream/<id>/<format>".
   */
  private DataSource source(String videoId, String format) {
    return DataSource.toDataSource(activity,
        Uri.parse(server.baseUri() + "stream/" + videoId + "/" + format));
  }

  private ShadowMediaPlayer shadow() {
    return shadowOf(mediaPlayer);
  }

  private static void idle() {
    // Runs every task already queued on the main looper, without moving its clock forward.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Counts starts and restarts. */
  private static final class Stats extends StatsClient {
    int starts;
    int restarts;

    Stats(Analytics analytics) {
      super(analytics);
    }

    @Override
    public void onStart() {
      starts++;
    }

    @Override
    public void onRestart() {
      restarts++;
    }
  }

  /** Keeps what the Director told the host. */
  private static final class Host implements PlayerListener {
    Video video;
    Video refreshed;
    VastAd ad;
    DirectorException error;
    Director.StopReason stopReason;

    @Override
    public void onPlaybackReset() {
      // Clears the video and the error on each reset, so a later load in the same test reports
      // fresh values.
      video = null;
      error = null;
    }

    @Override
    public void onVideoLoaded(Video video) {
      this.video = video;
    }

    @Override
    public void onVideoRefreshed(Video video) {
      refreshed = video;
    }

    @Override
    public void onAdLoaded(VastAd ad) {
      this.ad = ad;
    }

    @Override
    public void applyBranding(Branding branding) {
    }

    @Override
    public void onDirectorError(DirectorException exception) {
      error = exception;
    }

    @Override
    public void onPlaybackStopped(Director.StopReason reason) {
      stopReason = reason;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }
  }
}
