package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A function object that instantiates item renderers.
 */
public interface Renderer {

  /**
   * Creates an item renderer for the given item view.
   *
   * @param parent the parent view group the item view belongs to
   */
  ItemRenderer createRenderer(View view, ViewGroup parent);

  /**
   * Called with the items that were added to the adapter.
   */
  void onItemsAdded(Iterable items);

}
