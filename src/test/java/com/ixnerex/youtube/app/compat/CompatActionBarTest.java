/*
 * Tests the compatibility action bar on an activity laid out for it, with a six-item menu built by
 * hand through the compat menu classes. Three slots go to "always" and "if room" items in order,
 * and the other visible items go to the overflow. Hidden items appear in neither, and hiding a
 * shown item lays the bar out again. A click on a bar item reaches both the item's dispatcher and
 * the activity. forActivity picks the activity's own bar when it provides one.
 */
package com.ixnerex.youtube.app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompatActionBarTest {

  /**
   * Laid out as the compat bar needs: the bar above the content, both in a RelativeLayout. Its
   * menu: "always", three "if room" items, a "never" item and a hidden "always" item, all shown
   * with their titles.
   */
  public static class BarActivity extends Activity
      implements SupportActionBarActivity, SupportActionBarProvider {
    final int contentId = View.generateViewId();
    SupportActionBar actionBar;
    /**
     * The wrapper stored by onCreateOptionsMenu; onPrepareOptionsMenu and the tests reuse it, so
     * the menu must be created before it is prepared.
     */
    ActionMenu menu;
    final List<Integer> selected = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      RelativeLayout root = new RelativeLayout(this);
      getLayoutInflater().inflate(R.layout.compat_action_bar, root);
      FrameLayout content = new FrameLayout(this);
      content.setId(contentId);
      // -1 for both sizes is MATCH_PARENT, so the content frame fills the root.
      root.addView(content, new RelativeLayout.LayoutParams(-1, -1));
      setContentView(root);
    }

    @Override
    public SupportActionBar getSupportActionBar() {
      // Created lazily and then cached, so each call returns the same bar, which the forActivity
      // test checks by identity.
      if (actionBar == null) {
        actionBar = new CompatActionBar(this);
      }
      return actionBar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu platformMenu) {
      menu = new ActionMenu(this, platformMenu);
      // IDs double as the order; the showAsAction values are the platform's 2 for always, 1 for if
      // room and 0 for never.
      add(1, "always", 2);
      add(2, "room1", 1);
      add(3, "room2", 1);
      add(4, "room3", 1);
      add(5, "never", 0);
      add(6, "hidden", 2);
      // Item 6 asks for "always" but is hidden, so it must appear neither on the bar nor in the
      // overflow.
      menu.hideItem(6);
      return getSupportActionBar().onCreateOptionsMenu(menu);
    }

    private void add(int id, String title, int showAsAction) {
      menu.menu.add(0, id, id, title);
      // OR-ing 4, the platform's with-text flag, makes every item show its title, which barTitles
      // reads.
      menu.findItem(id).setShowAsAction(showAsAction | 4);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu platformMenu) {
      return getSupportActionBar().onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      selected.add(item.getItemId());
      return true;
    }

    @Override
    public int getContentViewId() {
      return contentId;
    }

    @Override
    public boolean isWindowFeatureRequested() {
      return false;
    }

    @Override
    public boolean onHomeSelected() {
      return true;
    }
  }

  private BarActivity activity;

  /** Builds the menu by hand, as the app does below API 11. */
  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(BarActivity.class).setup().get();
    // The compat menu takes the place of the platform options menu; create must run before
    // prepare, since prepare uses the wrapper that create stores.
    CompatMenu panel = new CompatMenu(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, panel);
    activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, panel);
  }

  private List<String> barTitles() {
    ViewGroup items = (ViewGroup) activity.findViewById(R.id.action_items);
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < items.getChildCount(); ++i) {
      titles.add(((TextView) items.getChildAt(i)).getText().toString());
    }
    return titles;
  }

  private List<Integer> overflowIds() {
    List<Integer> ids = new ArrayList<Integer>();
    for (Object item : CompatActionBar.getOverflowItems(activity, activity.menu)) {
      ids.add(((ActionItem) item).getItemId());
    }
    return ids;
  }

  @Test
  public void alwaysAndIfRoomItemsFillThreeSlotsAndTheRestOverflows() {
    // Two "if room" items fit beside the "always" item; item 4 and the "never" item 5 overflow.
    assertEquals(List.of("always", "room1", "room2"), barTitles());
    assertEquals(List.of(4, 5), overflowIds());
  }

  @Test
  public void hidingAShownItemLaysTheBarOutAgain() {
    // No prepare call follows, so the new layout comes from the visibility change itself.
    activity.menu.findItem(1).setVisible(false);

    // The freed slot goes to room3, leaving only the "never" item in the overflow.
    assertEquals(List.of("room1", "room2", "room3"), barTitles());
    assertEquals(List.of(5), overflowIds());
  }

  @Test
  public void clickOnABarItemReachesItsDispatcherAndTheActivity() {
    final List<Integer> dispatched = new ArrayList<Integer>();
    activity.menu.findItem(2).setDispatcher(new ActionItemDispatcher() {
      @Override
      public boolean onMenuItemSelected(ActionItem item) {
        dispatched.add(item.getItemId());
        return true;
      }
    });

    ((ViewGroup) activity.findViewById(R.id.action_items)).getChildAt(1).performClick();

    // Child 1 of the bar is item 2; the activity still receives it even though the dispatcher
    // returned true.
    assertEquals(List.of(2), dispatched);
    assertEquals(List.of(2), activity.selected);
  }

  @Test
  public void forActivityPrefersTheProviderAndElseWrapsThePlatformBar() {
    assertSame(activity.getSupportActionBar(), SupportActionBar.forActivity(activity));

    Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
    // A plain activity provides no bar, so forActivity wraps the platform one.
    assertTrue(SupportActionBar.forActivity(plain) instanceof HoneycombActionBar);
  }
}
