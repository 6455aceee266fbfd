package com.ixnerex.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A {@link PagedListView} whose items are laid out in a grid.
 */
public class PagedGridView extends PagedListView {

  public PagedGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected AbsListView createList(Context context) {
    return new GridView(context);
  }

  public void setNumColumns(int numColumns) {
    ((GridView) getListView()).setNumColumns(numColumns);
  }
}
