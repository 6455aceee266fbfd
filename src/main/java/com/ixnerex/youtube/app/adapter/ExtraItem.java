package com.ixnerex.youtube.app.adapter;

import android.view.View;

/**
 * A non-data item in an adapter.
 */
public interface ExtraItem {

  /**
   * Gets a view for the extra item.
   *
   * @param position the adapter position of this item
   *
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  View getView(int position);

  /**
   * Gets whether this item is enabled.
   *
   * @see android.widget.ListAdapter#isEnabled(int)
   */
  boolean isEnabledItem();

}
