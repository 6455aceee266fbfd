/*
 * Checks that VideoGridAdapter groups a flat item adapter into fixed-width rows: the inner
 * ItemListAdapter holds the items and draws each cell, while the grid reports rows and turns a tap
 * on a cell into that item's flat position.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.core.adapter.ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A grid lays its inner adapter's items out in rows, and hands taps over by item position. */
@RunWith(RobolectricTestRunner.class)
public class VideoGridAdapterTest {

  @Test
  public void laysItemsOutInRowsAndReportsTapsByItemPosition() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Draws each item as a TextView showing its string, so a row's cells can be identified by
    // their text.
    ItemListAdapter items = new ItemListAdapter() {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setText((String) getItem(position));
        return view;
      }
    };
    VideoGridAdapter grid = new VideoGridAdapter(activity, items);
    grid.setNumColumns(2);
    final int[] tapped = {-1};
    grid.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
    // The items are set on the grid, yet the inner adapter's count becomes 5, so the grid passes
    // them on; with 2 columns, 5 items need ceil(5/2) = 3 rows.
    grid.setItems(Arrays.asList("a", "b", "c", "d", "e"));

    assertEquals(5, items.getCount());
    assertEquals(3, grid.getCount());
    ViewGroup lastRow = (ViewGroup) grid.getView(2, null, new FrameLayout(activity));
    assertEquals("e", ((TextView) ((ViewGroup) lastRow.getChildAt(0)).getChildAt(0)).getText());
    // Row 2 holds only item 4 ("e"), so its second cell is set INVISIBLE, which keeps its layout
    // space instead of removing it.
    assertEquals(View.INVISIBLE, lastRow.getChildAt(1).getVisibility());
    ViewGroup secondRow = (ViewGroup) grid.getView(1, null, new FrameLayout(activity));
    // The second cell of row 1 is item 1 * 2 + 1 = 3, which is the position the listener must
    // receive.
    secondRow.getChildAt(1).performClick();
    assertEquals(3, tapped[0]);
  }
}
