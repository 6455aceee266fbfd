package com.ixnerex.youtube.app.adapter;

import android.view.View;

/**
 * Renders a single list item into a view.
 */
public interface ItemRenderer {

  /**
   * Binds the item to a view and returns the view.
   */
  View render(int position, Object item);

}
