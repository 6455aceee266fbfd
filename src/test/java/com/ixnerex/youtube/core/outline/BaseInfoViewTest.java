/*
 * Tests how a ContentAdapter lays out sections built from BaseInfoView parts. Positions run
 * through the rows of each visible part in order, and a row's enabled state comes from the part
 * that owns it. Changes inside a part reach the adapter's observers. setUp counts every onChanged
 * call in changes, and each test sets it back to 0 just before the step it checks. Items gives a
 * flat list of text views, and Pairs groups those items into rows of two.
 */
package com.ixnerex.youtube.core.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.app.adapter.SingleViewAdapter;
import com.ixnerex.youtube.core.adapter.BaseItemAdapter;
import com.ixnerex.youtube.core.adapter.ContentAdapter;
import com.ixnerex.youtube.core.adapter.ItemAdapterContext;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoViewTest {

  private Context context;
  private ContentAdapter adapter;
  /**
   * Increased by the observer registered in setUp. The tests reset it right before a change, so it
   * counts only the notifications that change causes.
   */
  private int changes;

  /** Items shown as their text. */
  private static final class Items extends ItemListAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView view = new TextView(parent.getContext());
      view.setText((String) getItem(position));
      return view;
    }
  }

  /** Rows of two items: a row is a frame holding its first item's view. */
  private static final class Pairs extends BaseItemAdapter {
    /**
     * The third argument groups items two to a row. In the second test, three items give two rows
     * and five items give three.
     */
    Pairs(ItemAdapterContext items) {
      super(items, new ItemAdapterOptions("Pair"), 2);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
      FrameLayout row = new FrameLayout(parent.getContext());
      // getRowStart and getRowEnd bound a row's items with the end excluded. With three items, row
      // 1 covers only index 2, so the last row holds a single view.
      for (int i = getRowStart(position); i < getRowEnd(position); i++) {
        row.addView(adapter.getItemView(i, null, row));
      }
      return row;
    }
  }

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    adapter = new ContentAdapter();
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        changes++;
      }
    });
  }

  @Test
  public void aSectionShowsTheRowsOfItsVisiblePartsAndAHiddenPartRedrawsTheList() {
    View heading = new View(context);
    View first = new View(context);
    View second = new View(context);
    SingleViewAdapter headingOutline = new SingleViewAdapter(heading);
    // Making the body's items unselectable disables its rows, while the heading's row stays
    // enabled, as the isEnabled asserts check.
    BaseInfoView body =
        new BaseInfoView(new SingleViewAdapter(first), new SingleViewAdapter(second)) {
          @Override
          public boolean isItemSelectable(int position) {
            return false;
          }
        };
    adapter.addSection(new BaseInfoView(headingOutline, body));
    FrameLayout parent = new FrameLayout(context);
    // The heading, first and second outlines give one row each, so there are three positions, and
    // position 2 is the second part's own view.
    assertEquals(3, adapter.getCount());
    assertSame(second, adapter.getView(2, null, parent));
    assertTrue(adapter.isEnabled(0));
    assertFalse(adapter.isEnabled(1));

    changes = 0;
    // Hiding the heading notifies the adapter exactly once and removes its row, so the first body
    // view moves up to position 0.
    headingOutline.setVisible(false);
    assertEquals(1, changes);
    assertEquals(2, adapter.getCount());
    assertSame(first, adapter.getView(0, null, parent));
  }

  @Test
  public void rowsOfItemsFollowTheItemsOfAPageAdapter() {
    Items items = new Items();
    for (String item : new String[] {"a", "b", "c"}) {
      items.add(item);
    }
    // Pairs reads the items through the outline, so items added to the list later show up as rows
    // of this section.
    adapter.addSection(new BaseInfoView(new Pairs(new StaggeredGridItemOutline(items, true))));
    assertEquals(2, adapter.getCount());
    // Three items in rows of two leave the last row holding only "c".
    ViewGroup lastRow = (ViewGroup) adapter.getView(1, null, new FrameLayout(context));
    assertEquals(1, lastRow.getChildCount());
    assertEquals("c", ((TextView) lastRow.getChildAt(0)).getText().toString());

    changes = 0;
    // Each add notifies once, so two adds count two changes, and five items now fill three rows.
    items.add("d");
    items.add("e");
    assertEquals(2, changes);
    assertEquals(3, adapter.getCount());
  }
}
