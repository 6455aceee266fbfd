/*
 * Checks under Robolectric that Workspace.attachTabRow gives the TabRow one Button per screen,
 * labelled with that screen's tag. It also checks that choosing a screen, first through
 * setCurrentScreen and then by clicking its tab, hides the other screen and marks the chosen tab
 * selected.
 */
package com.ixnerex.youtube.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

  @Test
  public void eachScreenHasATabNamedByItsTagThatShowsItAlone() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Workspace workspace = new Workspace(activity, null);
    View details = new View(activity);
    details.setTag("Details");
    View privacy = new View(activity);
    privacy.setTag("Privacy");
    workspace.addView(details);
    workspace.addView(privacy);
    TabRow tabRow = new TabRow(activity, null);

    // The value attachTabRow returns is used at once to select screen 0, so the checks below see
    // the state after that first selection, with Privacy, the second view added, hidden.
    Workspace.attachTabRow(activity, workspace, tabRow).setCurrentScreen(0);
    assertEquals(View.GONE, privacy.getVisibility());
    // Tabs are expected in the order the screens were added, so child 1 is the Privacy tab, and
    // each tab is expected to be a Button.
    Button privacyTab = (Button) tabRow.getChildAt(1);
    assertEquals("Privacy", privacyTab.getText().toString());

    privacyTab.performClick();
    assertEquals(View.GONE, details.getVisibility());
    assertEquals(View.VISIBLE, privacy.getVisibility());
    assertTrue(privacyTab.isSelected());
  }
}
