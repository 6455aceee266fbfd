/*
 * Launches the phone home activity against the TestEnv feed server and waits for its rows to load.
 * One test checks which activity the launcher resolves to and the trending feed it shows first.
 * Another covers the hand-off to the tablet home on an extra-large screen. A third opens a guide
 * category chosen by an extra. The last covers a first start with an account: it selects the
 * user's feed, loads the guide and highlights, and opens watch history from the account page.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the launcher's home screen, its guide and its layers. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  private TestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
  }

  @After
  public void tearDown() {
    // Only the feed server is stopped here, not the whole env.
    env.server.stop();
  }

  private HomeActivity launch(Intent intent) throws Exception {
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  @Test
  public void theLauncherShowsTheTrendingVideosOfTheServer() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(env.app.getPackageName());
    // Resolving the launcher intent within the app's package confirms HomeActivity is the declared
    // entry point.
    ResolveInfo launcher = env.app.getPackageManager().resolveActivity(main, 0);
    assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);

    HomeActivity home = launch(main);
    TestEnv.awaitRow(home.findViewById(R.id.videos), "Hello for string quartet");
    // With no account added, the guide starts on the trending item.
    assertEquals("TRENDING_GUIDE_ITEM", home.guide.selectedItem);
  }

  @Test
  @Config(qualifiers = "xlarge-land")
  public void onAnXLargeScreenTheLauncherShowsTheTabletHomesTabs() throws Exception {
    HomeActivity phone = launch(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(env.app.getPackageName()));
    // On an extra-large landscape screen the phone home finishes itself and starts another
    // activity, which the test then builds from the recorded intent.
    assertTrue(phone.isFinishing());
    Intent next = shadowOf(phone).getNextStartedActivity();
    com.ixnerex.youtube.app.honeycomb.tablet.HomeActivity tablet = Robolectric.buildActivity(
        com.ixnerex.youtube.app.honeycomb.tablet.HomeActivity.class, next).setup().get();
    // The tablet home has three tabs, with the feed tab selected.
    assertEquals(3, tablet.getActionBar().getTabCount());
    assertEquals(env.app.getString(R.string.tab_feed),
        tablet.getActionBar().getSelectedTab().getText());
  }

  @Test
  public void theGuideSelectionExtraOpensThatCategorysFeed() throws Exception {
    HomeActivity home = launch(new Intent().putExtra("guide_selection", "Music"));
    View videos = home.findViewById(R.id.videos);
    TestEnv.awaitRow(videos, "Laser harp");
    // A row from outside the chosen category must not appear in its feed.
    assertFalse(TestEnv.rows(videos).contains("Ten minute pasta"));
  }

  @Test
  public void theFirstStartSignsTheUserInForTheFeedAndTheAccountPage() throws Exception {
    // The account is added before launch and no sign-in call follows. The guide moving to THE_FEED
    // shows the activity used the account by itself.
    env.addAccount("ann@example.com", "tok-ann");
    HomeActivity home = launch(new Intent());
    TestEnv.await(() -> "THE_FEED".equals(home.guide.selectedItem));
    TestEnv.awaitRow(home.guide.listView, "Cora Quartet");
    TestEnv.await(() -> !TestEnv.rows(home.findViewById(R.id.highlights)).isEmpty());
    assertNull("the feed's entries take the promo's place", home.findViewById(R.id.promo_text));
    // Passing the current configuration again must leave the highlights visible.
    home.onConfigurationChanged(home.getResources().getConfiguration());
    assertEquals(View.VISIBLE, home.findViewById(R.id.highlights).getVisibility());

    home.guide.selectItem("ACCOUNT", true);
    ListView account = (ListView) home.findViewById(R.id.account_items);
    // Clicking position 0 of the account list, with no view and ID 0, must start the watch history
    // activity.
    account.performItemClick(null, 0, 0);
    assertEquals(WatchHistoryActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }
}
