/*
 * Drives the phone activities under Robolectric against the feed server that TestEnv gives each
 * test in setUp and that tearDown stops. Each test builds an activity through open, waits until
 * rows served by that server appear in a list, then clicks, long-presses or picks something. It
 * then checks the intent started next, a toast, a dialog or the app's own state. Tests that need a
 * user call signIn before opening the screen. The upload test also builds an UploadService, and
 * the pairing test starts a second server; each test releases what it built itself.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.transfer.UploadService;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.FeedServer;

/** The phone's screens besides home: search, watch, the user's lists, upload and pairing. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

  /**
   * Built anew for every test; both the app and the server that the screens read come from it.
   */
  private TestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
  }

  @After
  public void tearDown() {
    // Stops the server created with env so that it does not outlive the test.
    env.server.stop();
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    // setup() runs the activity through its whole start-up lifecycle, so its views can be found as
    // soon as open returns.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void searchResultsOpenTheTappedVideo() throws Exception {
    ResultsActivity results = open(ResultsActivity.class,
        ResultsActivity.newIntent(env.app, "pasta"));
    PagedListView videos = (PagedListView) results.findViewById(R.id.videos);
    // Waiting for this title first means the adapter has data before the row is built from
    // position 0 below.
    TestEnv.awaitRow(videos, "Ten minute pasta");

    // A row of the grid holds the cells; a tap on the first cell opens its video.
    ViewGroup row = (ViewGroup) videos.getListView().getAdapter()
        .getView(0, null, new FrameLayout(results));
    row.getChildAt(0).performClick();
    // getNextStartedActivity takes the intent the click started; its video_id must be the id of
    // the first pasta result.
    assertEquals("benpasta001", shadowOf(results).getNextStartedActivity()
        .getStringExtra("video_id"));
  }

  @Test
  @Config(shadows = TestEnv.ShadowSearchManager.class)
  public void theSearchBoxOffersAnEarlierQueryAndSearchesThePickedOne() throws Exception {
    ResultsActivity results = open(ResultsActivity.class,
        ResultsActivity.newIntent(env.app, "pasta"));
    // Opening the results for "pasta" first makes it an earlier query; the helper is given the
    // typed prefix "pas" and the suggestion to pick, and it returns the intent the search box
    // sends.
    Intent search = TestEnv.pickSuggestion(results, "pas", "pasta");
    // The picked suggestion must come back as a search aimed at ResultsActivity itself, carrying
    // the full query rather than the prefix.
    assertEquals(Intent.ACTION_SEARCH, search.getAction());
    assertEquals(ResultsActivity.class.getName(), search.getComponent().getClassName());
    assertEquals("pasta", search.getStringExtra(SearchManager.QUERY));
  }

  @Test
  public void aChannelResultOpensThatChannelsUploads() throws Exception {
    // The query carries the is:channel term, and the test reads the channels list for it.
    ResultsActivity results = open(ResultsActivity.class,
        ResultsActivity.newIntent(env.app, "cooking is:channel"));
    PagedListView channels = (PagedListView) results.findViewById(R.id.channels);
    TestEnv.awaitRow(channels, "Ben Brook");
    // Passes the current configuration back to the activity before a row is built, so the tap has
    // to work after the activity has handled a configuration change.
    results.onConfigurationChanged(results.getResources().getConfiguration());
    ViewGroup row = (ViewGroup) channels.getListView().getAdapter()
        .getView(0, null, new FrameLayout(results));
    row.getChildAt(0).performClick();
    // The started intent is fed straight into a new ChannelActivity, so its extras alone must be
    // enough to load the channel's uploads.
    ChannelActivity channel =
        open(ChannelActivity.class, shadowOf(results).getNextStartedActivity());
    TestEnv.awaitRow(channel.findViewById(R.id.uploads), "Ten minute pasta");
  }

  @Test
  public void aWatchLinkPlaysItsVideoAndListsItsRelatedVideos() throws Exception {
    // The array has one slot, filled only once a player for this video id exists; the wait below
    // checks it for null first for that reason.
    MediaPlayer[] player = env.playable("annlisbon01");
    // setPackage limits resolution to this app, so the watch link must reach WatchActivity through
    // the app's own intent filter.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=annlisbon01"))
        .setPackage(env.app.getPackageName());
    assertEquals(WatchActivity.class.getName(),
        env.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    WatchActivity watch = open(WatchActivity.class, link);
    TestEnv.await(() -> player[0] != null && shadowOf(player[0]).getState() == State.STARTED);
    // The server's related videos of the same category or tags.
    TestEnv.awaitRow(watch.findViewById(R.id.watch_list), "Kyoto temples at dawn");
  }

  @Test
  public void watchLaterAndHistoryListTheUsersVideosAndRemoveThem() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    WatchLaterActivity later = open(WatchLaterActivity.class,
        WatchLaterActivity.createIntent(env.app));
    View laterList = later.findViewById(R.id.watch_later);
    TestEnv.awaitRow(laterList, "No-knead bread");
    // rows puts a newline after each row, so the wait for "No-knead bread\n" to vanish means the
    // whole row has gone.
    WatchLaterActivity.removeFromWatchLater(later, (Video) later.videoAdapter.getItem(0));
    TestEnv.await(() -> !TestEnv.rows(laterList).contains("No-knead bread\n"));

    WatchHistoryActivity history = open(WatchHistoryActivity.class,
        WatchHistoryActivity.createIntent(env.app));
    TestEnv.awaitRow(history.findViewById(R.id.watch_history), "Morning briefing");
  }

  @Test
  public void theUsersListsShowTheirEntriesAndAFavoriteIsRemoved() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    MyFavoritesActivity favorites = open(MyFavoritesActivity.class,
        MyFavoritesActivity.createIntent(env.app));
    View favoriteList = favorites.findViewById(R.id.videos);
    TestEnv.awaitRow(favoriteList, "Build a line-following robot");
    favorites.removeFavorite((Video) favorites.favorites.getItem(0));
    // The wait expects exactly one favorite to be left after one removal.
    TestEnv.await(() -> favorites.favorites.getCount() == 1);

    TestEnv.awaitRow(open(MyPlaylistsActivity.class, MyPlaylistsActivity.createIntent(env.app))
        .findViewById(R.id.videos), "Ideas");
    TestEnv.awaitRow(open(MyUploadsActivity.class, MyUploadsActivity.createIntent(env.app))
        .findViewById(R.id.videos), "Lisbon in one day");
    PlaylistActivity playlist = open(PlaylistActivity.class, PlaylistActivity.createIntent(env.app,
        Uri.parse(env.server.baseUri() + "feeds/api/playlists/PLbendinner"), false));
    TestEnv.awaitRow(playlist.findViewById(R.id.videos), "One pan curry");
    // The count text is filled in from the playlist feed for this three-entry playlist.
    assertEquals("3 videos", ((TextView) playlist.findViewById(R.id.video_count)).getText());
  }

  /** Long-presses the row of the upload or video with the title, and gives its item. */
  private static Object longPress(PagedListView rows, String title) throws Exception {
    // Waiting for the row first means the scan below meets the title before it runs out of items.
    TestEnv.awaitRow(rows, title);
    AbsListView list = rows.getListView();
    int position = 0;
    // A Video is matched by its title and any other item is treated as a Transfer and matched by
    // its upload_title property, so the list may hold pending uploads and videos together.
    while (!(list.getItemAtPosition(position) instanceof Video
        ? ((Video) list.getItemAtPosition(position)).title
        : ((Transfer) list.getItemAtPosition(position)).properties.getString("upload_title"))
        .equals(title)) {
      position++;
    }
    // Calls the list's long-click listener directly with a blank view; the position also serves as
    // the row id.
    list.getOnItemLongClickListener().onItemLongClick(list, new View(list.getContext()),
        position, position);
    return list.getItemAtPosition(position);
  }

  @Test
  public void aWaitingUploadIsCancelledFromMyUploads() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    // The policy is stored as the string the app reads from its own resources for the wifi choice.
    env.app.getSharedPreferences("youtube", 0).edit()
        .putString("upload_policy", env.app.getString(R.string.wifi)).commit();
    ServiceController<UploadService> service = Robolectric.buildService(UploadService.class)
        .create();
    // The service's binder is the registry itself; registering it with the shadow app makes a bind
    // to UploadService return this same registry, so the screen and the test share one list of
    // transfers.
    TransferRegistry registry = (TransferRegistry) service.get().onBind(null);
    shadowOf(env.app).setComponentNameAndServiceForBindService(
        new ComponentName(env.app, UploadService.class), registry);
    Bundle properties = new Bundle();
    properties.putString("authAccount", "ann@example.com");
    properties.putString("upload_title", "Harbour at dawn");
    // The transfer targets the server's upload feed, and its properties carry the account and the
    // title the row shows.
    registry.addTransfer(new Transfer(new File(env.app.getFilesDir(), "harbour.mp4").getPath(),
        env.server.baseUri() + "feeds/api/users/default/uploads", true, properties));

    MyUploadsActivity uploads = open(MyUploadsActivity.class,
        MyUploadsActivity.createIntent(env.app));
    PagedListView rows = (PagedListView) uploads.findViewById(R.id.videos);
    // At the moment of the long press the upload is already running.
    assertEquals(Transfer.Status.RUNNING, ((Transfer) longPress(rows, "Harbour at dawn")).status);
    // Cancelling has to both empty the registry and remove the row before the toast is checked.
    TestEnv.await(() -> registry.getTransfers().isEmpty()
        && !TestEnv.rows(rows).contains("Harbour at dawn\n"));
    assertEquals("Upload cancelled.", ShadowToast.getTextOfLatestToast());
    // The service built here is destroyed here, because tearDown only stops the server.
    service.destroy();
  }

  @Test
  public void myUploadsOpensTheEditPageOfTheChosenVideo() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    MyUploadsActivity uploads = open(MyUploadsActivity.class,
        MyUploadsActivity.createIntent(env.app));
    Video video = (Video) longPress((PagedListView) uploads.findViewById(R.id.videos),
        "Lisbon in one day");
    // The long-press dialog's content view holds the menu list as its first child.
    ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
        .findViewById(android.R.id.content)).getChildAt(0);
    // Each menu row is followed by whitespace, so the pattern requires exactly Edit and then
    // Delete.
    assertTrue(TestEnv.rows(menu).matches("Edit\\s+Delete\\s+"));
    // Position 0 is Edit.
    menu.performItemClick(null, 0, 0);

    Intent edit = shadowOf(uploads).getNextStartedActivity();
    assertEquals(video.id, edit.getStringExtra("video_id"));
    TextView title = (TextView) open(EditVideoActivity.class, edit)
        .findViewById(R.id.edit_video_title);
    // The edit page fills its title from the server, so the test waits for it.
    TestEnv.await(() -> "Lisbon in one day".equals(title.getText().toString()));
  }

  @Test
  public void aChannelAndTheLiveTabsShowTheirVideos() throws Exception {
    ChannelActivity channel = open(ChannelActivity.class, ChannelActivity.createIntent(env.app,
        Uri.parse(env.server.baseUri() + "feeds/api/users/ben")));
    TestEnv.awaitRow(channel.findViewById(R.id.uploads), "No-knead bread");

    // Two lists of the live screen are checked, one for events on now and one for finished events.
    LiveActivity live = open(LiveActivity.class, LiveActivity.createIntent(env.app));
    TestEnv.awaitRow(live.findViewById(R.id.live_now), "Quartet live from Austin");
    TestEnv.awaitRow(live.findViewById(R.id.live_completed), "Eclipse watch party");
  }

  @Test
  public void uploadFillsTheFormForTheSharedVideo() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    Uri video = Uri.fromFile(new File(env.app.getFilesDir(), "harbour.mp4"));
    // Sends the file URI in EXTRA_STREAM with a video type, as a sharing app would; the form's
    // title is expected to be the file's name.
    UploadActivity upload = open(UploadActivity.class, new Intent(Intent.ACTION_SEND)
        .setType("video/*").putExtra(Intent.EXTRA_STREAM, video)
        .setPackage(env.app.getPackageName()));
    EditText title = (EditText) upload.findViewById(R.id.upload_title);
    TestEnv.await(() -> "harbour.mp4".equals(title.getText().toString()));
  }

  @Test
  public void aPairingLinkPairsAScreenOfTheServersDataAndPlaysTheVideoThere() throws Exception {
    // The feed server runs on another data file, whose screen the TV side pairs.
    File data = new File(env.app.getFilesDir(), "data.txt");
    // Copies the stub data with its screen line's id, name and code replaced, so the pairing code
    // in the link below matches only the new screen, "Den TV".
    Files.writeString(data.toPath(), Files.readString(Paths.get("stubs/server/data.txt"))
        .replace("scr-living|Living room TV|123456789012", "scr-den|Den TV|111122223333"));
    FeedServer server = FeedServer.start(0, data.getPath());
    // Storing the second server's base URI as gdata_base_uri points the app's requests at it
    // instead of at env's server.
    env.app.getPreferences().edit().putString("gdata_base_uri", server.baseUri()).commit();
    // The link carries both the pairing code and the video to play once paired.
    ScreenPairingActivity pairing = open(ScreenPairingActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse(
            "http://www.youtube.com/remote?pairingCode=111122223333&videoId=annlisbon01")));
    pairing.findViewById(R.id.pair_button).performClick();
    // The screen finishes after a successful pairing, so the checks below wait for that.
    TestEnv.await(() -> pairing.isFinishing());
    assertEquals("Den TV", env.app.getRemoteControl().getScreen().getScreenName());
    assertEquals("annlisbon01", shadowOf(pairing).getNextStartedActivity()
        .getStringExtra("video_id"));
    // Only the second server is stopped here; env's server is stopped in tearDown.
    server.stop();
  }
}
