/*
 * Exercises the tablet HomeActivity under the xlarge-land qualifier, so that the tablet layouts
 * are the ones inflated, against env's feed server. Each test opens the home on one tab or card
 * through a HomeActivity intent factory and waits for rows from the server. It then acts through
 * item clicks, the time spinner, onNewIntent, options items or a confirmation dialog and checks
 * the lists, visibility, sign-in state or started intents.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.PagedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


/** The tablet home: the feed, browse and account tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HomeTabsTest {

  private TestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
  }

  @After
  public void tearDown() {
    env.server.stop();
  }

  private HomeActivity open(Intent intent) {
    // setup() brings the activity to resumed, so its tabs and views are in place when the test
    // reads them.
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  @Test
  public void theFeedTabShowsTheSignedInUsersRecommendationsInTheCarousel() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    HomeActivity home = open(HomeActivity.createIntent(env.app));
    // Three action bar tabs are expected.
    assertEquals(3, home.getActionBar().getTabCount());
    View carousel = home.findViewById(R.id.carousel);
    // The wait needs only some rows; the absence check that follows would pass on an empty
    // carousel if it ran first.
    TestEnv.await(() -> TestEnv.rows(carousel).length() > 0);
    // Recommendations leave out her own videos, which the signed-out feed shows.
    assertFalse(TestEnv.rows(carousel).contains("Lisbon in one day"));
  }

  @Test
  public void browseShowsCategoryFeedsByTimeAndLiveEventsOfTheLiveCategory() throws Exception {
    HomeActivity home = open(HomeActivity.createCategoriesIntent(env.app));
    ListView categories = (ListView) home.findViewById(R.id.categories);
    View videos = home.findViewById(R.id.videos);
    TestEnv.awaitRow(categories, "Science & Technology");
    // rows ends every row with a newline, so the first 9 characters, 3 for All, 1, 4 for Live and
    // 1, show that All and Live are the first two categories.
    assertEquals("All\nLive\n", TestEnv.rows(categories).substring(0, 9));
    TestEnv.awaitRow(videos, "Ten minute pasta");
    // Under the default time filter this older video is not listed.
    assertFalse(TestEnv.rows(videos).contains("No-knead bread"));

    // The time filter's last choice is all time.
    Spinner time = (Spinner) home.findViewById(R.id.time_filter);
    // The index is count - 1, for example 3 when the spinner holds 4 choices.
    time.setSelection(time.getCount() - 1);
    TestEnv.awaitRow(videos, "No-knead bread");

    // Position 1 is Live, as checked above; choosing it hides the video grid and shows the live
    // events list.
    categories.performItemClick(null, 1, 1);
    PagedListView live = (PagedListView) home.findViewById(R.id.live_events);
    TestEnv.awaitRow(live, "Election night live");
    assertEquals(View.VISIBLE, live.getVisibility());
    assertEquals(View.GONE, videos.getVisibility());
    assertFalse(TestEnv.rows(live).contains("Meteor shower live"));
    // Asked for at the start and again on resume, each category shows once.
    String rows = TestEnv.rows(categories);
    // The first and last index are equal only if the title occurs once.
    assertEquals(rows.indexOf("Science & Technology"), rows.lastIndexOf("Science & Technology"));
  }

  @Test
  public void theAccountTabShowsTheUsersCardsAndSignsOut() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    HomeActivity home = open(HomeActivity.createCardIntent(env.app, R.id.uploads));
    View uploads = home.findViewById(R.id.uploads);
    // A private upload shows only to its signed-in owner.
    TestEnv.awaitRow(uploads, "Packing list draft");

    // onNewIntent switches the card inside the running activity instead of starting a new one.
    home.onNewIntent(HomeActivity.createCardIntent(env.app, R.id.subscriptions));
    PagedListView subscriptions = (PagedListView) home.findViewById(R.id.subscriptions);
    // The signed-in user's subscriptions number three.
    TestEnv.await(() -> subscriptions.getListView().getCount() == 3);
    subscriptions.getListView().performItemClick(null, 0, 0);
    Intent channel = shadowOf(home).getNextStartedActivity();
    assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
    assertTrue(channel.hasExtra("selected_card_id"));

    home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
    assertFalse(env.app.getUserAuthorizer().isSignedIn());
    Intent feed = shadowOf(home).getNextStartedActivity();
    // The default of -1 tells a missing extra apart from the feed tab's index 0.
    assertEquals(0, feed.getIntExtra("selected_controller_index", -1));
  }

  @Test
  public void aLongPressedUploadIsDeletedOnConfirmation() throws Exception {
    env.signIn("ann@example.com", "tok-ann");
    HomeActivity home = open(HomeActivity.createCardIntent(env.app, R.id.uploads));
    PagedListView uploads = (PagedListView) home.findViewById(R.id.uploads);
    TestEnv.awaitRow(uploads, "Packing list draft");
    AbsListView list = uploads.getListView();
    int position = 0;
    // Scans from position 0 until it reaches the upload's title; the row has already been waited
    // for above.
    while (!((Video) list.getItemAtPosition(position)).title.equals("Packing list draft")) {
      position++;
    }
    // A real row view from the adapter is passed in, unlike the blank view used by the phone test.
    list.getOnItemLongClickListener().onItemLongClick(list,
        list.getAdapter().getView(position, null, list), position, position);
    // What the selection's delete item does.
    home.showDialog(MyChannelController.DELETE_DIALOG_ID);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // The positive button confirms the delete; the row must then leave the list.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestEnv.await(() -> !TestEnv.rows(uploads).contains("Packing list draft"));
  }
}
