package com.ixnerex.youtube.core.ui;

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A view that shows the items of a loader's adapter (a paged list or grid, a carousel): the loader
 * sets the adapter, hears the scrolling to load more, and the screen hears item clicks.
 */
public interface GridContainer {

  void setAdapter(ListAdapter adapter);

  void setOnItemClickListener(AdapterView.OnItemClickListener listener);

  void setOnScrollListener(AbsListView.OnScrollListener listener);
}
