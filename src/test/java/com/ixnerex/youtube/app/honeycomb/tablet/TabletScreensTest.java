/*
 * Checks the tablet's single-screen activities under the xlarge-land qualifier against env's feed
 * server: channel, playlist, search, watch and upload. open runs the full start-up lifecycle and
 * api builds feed URIs on the server's base URI. Watch tests get a player through env.playable and
 * wait for its shadow state to reach STARTED. They register ShadowPackageMonitor so that watching
 * for package changes does nothing under the test runner. One test holds three of the app's
 * background threads to fix the order in which the server's answers arrive.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The tablet's single screens: channel, playlist, search results, watch, and upload from the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletScreensTest {

  private TestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
  }

  @After
  public void tearDown() {
    env.server.stop();
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private Uri api(String path) {
    // For example "users/ben" becomes the server's base URI followed by feeds/api/users/ben.
    return Uri.parse(env.server.baseUri() + "feeds/api/" + path);
  }

  @Test
  public void aChannelOpensOnTheCardItsLinkNames() throws Exception {
    ChannelActivity channel = open(ChannelActivity.class,
        ChannelActivity.createIntentForTab(env.app, api("users/ben"), R.id.favorites));
    TextView title = (TextView) channel.findViewById(R.id.channel_title);
    TestEnv.await(() -> "Ben Brook".equals(title.getText().toString()));
    TestEnv.awaitRow(channel.findViewById(R.id.favorites), "Lisbon in one day");
  }

  @Test
  public void aPlaylistShowsItsDetailsAndPlaysFromTheTappedVideo() throws Exception {
    PlaylistActivity playlist = open(PlaylistActivity.class,
        PlaylistActivity.createIntent(env.app, api("playlists/PLbendinner"), false));
    TextView details = (TextView) playlist.findViewById(R.id.details);
    // The details text ends with the count, so endsWith ignores whatever comes before it.
    TestEnv.await(() -> details.getText().toString().endsWith("3 videos"));
    PagedListView videos = (PagedListView) playlist.findViewById(R.id.videos);
    TestEnv.awaitRow(videos, "One pan curry");

    // Tapping position 1 must start WatchActivity with playlist_start_position 1, so playback
    // starts from that entry.
    videos.getListView().performItemClick(null, 1, 1);
    Intent watch = shadowOf(playlist).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals(1, watch.getIntExtra("playlist_start_position", -1));
  }

  @Test
  public void aPrivatePlaylistOpenedSignedOutSaysSignInFailedWhenItsOwnFailureComesFirst()
      throws Exception {
    // Three of the four request threads are held, so the playlist's own request, sent first, is
    // answered before the grid's first page.
    CountDownLatch held = new CountDownLatch(1);
    // Each of the three tasks blocks on the latch, leaving one thread free for the requests the
    // screen sends.
    for (int i = 0; i < 3; i++) {
      env.app.getBackgroundExecutor().execute(() -> {
        try {
          held.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      });
    }
    try {
      open(PlaylistActivity.class,
          PlaylistActivity.createIntent(env.app, api("playlists/PLannideas"), false));
      // The expected text is read from the app's resources, so it matches whatever the resources
      // hold.
      String message = env.app.getString(R.string.error_authentication);
      TestEnv.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      // Releasing the latch in finally frees the held threads even if the wait fails.
      held.countDown();
    }
  }

  @Test
  public void searchResultsOpenTheTappedVideo() throws Exception {
    ResultsActivity results = open(ResultsActivity.class,
        ResultsActivity.createIntent(env.app, "pasta"));
    PagedListView videos = (PagedListView) results.findViewById(R.id.videos);
    TestEnv.awaitRow(videos, "Ten minute pasta");

    videos.getListView().performItemClick(null, 0, 0);
    Intent watch = shadowOf(results).getNextStartedActivity();
    assertEquals("benpasta001", watch.getStringExtra("video_id"));
  }

  @Test
  @Config(shadows = TestEnv.ShadowSearchManager.class)
  public void theSearchBoxOffersAnEarlierQueryAndSearchesThePickedOne() throws Exception {
    ResultsActivity results = open(ResultsActivity.class,
        ResultsActivity.createIntent(env.app, "pasta"));
    Intent search = TestEnv.pickSuggestion(results, "pas", "pasta");
    assertEquals(ResultsActivity.class.getName(), search.getComponent().getClassName());
    // The intent sent by the search box is opened as a new results screen, which must list the
    // pasta video again.
    TestEnv.awaitRow(open(ResultsActivity.class, search).findViewById(R.id.videos),
        "Ten minute pasta");
  }

  /** The share item's chooser watches packages, which the host's package manager cannot. */
  @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
  public static class ShadowPackageMonitor {
    /**
     * Doing nothing here stands in for registering with the system.
     */
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }
  }

  @Test
  @Config(shadows = ShadowPackageMonitor.class)
  public void watchPlaysTheVideoShowsItsInfoAndRelatedVideosAndPausesOnTheButton()
      throws Exception {
    MediaPlayer[] player = env.playable("annlisbon01");
    WatchActivity watch = open(WatchActivity.class,
        WatchActivity.createIntent(env.app, "annlisbon01", AppConstants.SEARCH_RESULTS));
    // Playback must have started before the info and related lists are checked.
    TestEnv.await(() -> player[0] != null && shadowOf(player[0]).getState() == State.STARTED);
    TextView title =
        (TextView) watch.findViewById(R.id.info_layout).findViewById(R.id.title);
    assertEquals("Lisbon in one day", title.getText().toString());
    TestEnv.awaitRow(watch.findViewById(R.id.related), "Kyoto temples at dawn");

    View playPause = watch.findViewById(R.id.play_pause_button);
    // The button may be hidden at first, so the click waits until it is visible.
    TestEnv.await(() -> playPause.getVisibility() == View.VISIBLE);
    playPause.performClick();
    // One click on the button while playing moves the player to PAUSED.
    assertEquals(State.PAUSED, shadowOf(player[0]).getState());
  }

  @Test
  @Config(shadows = ShadowPackageMonitor.class)
  public void unpluggingHeadphonesPausesTheVideoAlsoAfterADialogPausedTheScreen()
      throws Exception {
    MediaPlayer[] player = env.playable("annlisbon01");
    ActivityController<WatchActivity> watch = Robolectric.buildActivity(WatchActivity.class,
        WatchActivity.createIntent(env.app, "annlisbon01", AppConstants.SEARCH_RESULTS)).setup();
    TestEnv.await(() -> player[0] != null && shadowOf(player[0]).getState() == State.STARTED);
    // Pausing and resuming the screen, as a dialog would, must not stop the noisy-audio broadcast
    // from reaching the player.
    watch.pause().resume();
    env.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    TestEnv.await(() -> shadowOf(player[0]).getState() == State.PAUSED);
  }

  @Test
  @Config(shadows = ShadowPackageMonitor.class)
  public void aPlayFromSearchThatFindsNothingPlaysTheIntentsVideo() throws Exception {
    MediaPlayer[] player = env.playable("annlisbon01");
    // A play-from-search intent whose query matches nothing still has to play the video id the
    // intent carries.
    open(WatchActivity.class,
        WatchActivity.createIntent(env.app, "annlisbon01", AppConstants.SEARCH_RESULTS)
            .setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)
            .putExtra(SearchManager.QUERY, "zebra crossing"));
    TestEnv.await(() -> player[0] != null && shadowOf(player[0]).getState() == State.STARTED);
  }

  @Test
  public void aVideoPickedFromTheUploadItemOpensTheTabletUploadForm() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    HomeActivity home = open(HomeActivity.class, HomeActivity.createAccountIntent(env.app));
    home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
    // The upload item launches its picker for a result, so the wait polls until a
    // started-for-result intent shows up.
    TestEnv.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

    Uri video = Uri.fromFile(new File(env.app.getFilesDir(), "harbour.mp4"));
    // Returns the chosen file as the picker's result, which has to make the home start
    // UploadActivity.
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
    Intent upload = shadowOf(home).getNextStartedActivity();
    assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
    open(UploadActivity.class, upload);
    // On the tablet the upload form opens in a dialog, so the title field is looked up in the
    // latest dialog.
    EditText title = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.upload_title);
    TestEnv.await(() -> "harbour.mp4".equals(title.getText().toString()));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
