/*
 * Base for CommentsLoader grids of Event items that turns item clicks into onEventClicked calls.
 * The constructor registers itself as the click listener, either on a VideoGridAdapter (keeping
 * the wrapper and its inner adapter) or on the grid itself. accepts delegates to isActionable.
 * onItemClick finds the item in the clicked view's adapter, or in the stored adapter when there is
 * no parent, and forwards only in-range, non-null items.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;

/**
 * Click handler that passes clicked grid events on to {@link #onEventClicked}.
 */
public abstract class EventClickHandler extends CommentsLoader implements AdapterView.OnItemClickListener {

  private final ItemListAdapter adapter;
  private final boolean requiresVideo;
  private final PlayableVideoFilter videoFilter;
  private final VideoGridAdapter wrappedAdapter;

  public EventClickHandler(Activity activity, GridContainer grid,
      ItemListAdapter adapter, GDataClient gdataClient, ErrorHelper errorHelper,
      boolean requiresVideo) {
    super(activity, grid, adapter, gdataClient.getActivityRequester(), errorHelper);
    this.requiresVideo = requiresVideo;
    this.videoFilter = new PlayableVideoFilter();
    if (adapter instanceof VideoGridAdapter) {
      ((VideoGridAdapter) adapter).setOnItemClickListener(this);
      this.wrappedAdapter = (VideoGridAdapter) adapter;
      // Keeps the inner adapter from getAdapter, not the wrapper. Clicks with no parent therefore
      // read items from the unwrapped list.
      this.adapter = wrappedAdapter.getAdapter();
    } else {
      this.wrappedAdapter = null;
      this.adapter = adapter;
      grid.setOnItemClickListener(this);
    }
  }

  @Override
  public boolean accepts(Object item) {
    // Expects every item offered by the base to be an Event; anything else fails the cast.
    return isActionable((Event) item);
  }

  protected abstract void onEventClicked(Event item, int index);

  /**
   * Events with no action are always rejected. For example, an event with an action that targets a
   * channel returns true when requiresVideo is false. It returns false when requiresVideo is true,
   * because the target is not a video.
   */
  public boolean isActionable(Event item) {
    if (item.action == null) {
      return false;
    }
    if (requiresVideo && (!item.targetIsVideo() || !PlayableVideoFilter.isPlayable(
        item.targetVideo))) {
      return false;
    }

    return true;
  }


  // AdapterView.OnItemClickListener

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // With a null parent the stored adapter is used instead of the view's own.
    Adapter itemAdapter = (parent != null) ? parent.getAdapter() : this.adapter;
    // Positions at or past getCount are ignored, so a click beyond the last item does nothing.
    if (position < itemAdapter.getCount()) {
      Event item = (Event) itemAdapter.getItem(position);
      if (item != null) {
        onEventClicked(item, position);
      }
    }
  }

}
