/*
 * Loads channel search results page by page into the paged list through the inherited loader, and
 * opens the channel a user taps. The adapter passed in does two jobs: it holds the loaded items
 * for the loader, and it supplies the item behind each tap.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Channel;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedListView;

/**
 * Loads channel search results page by page into a grid; a tapped channel opens.
 */
public final class ChannelResultsController extends CommentsLoader
    implements AdapterView.OnItemClickListener {

  private final VideoGridAdapter grid;
  private final Navigator navigator;
  private final Analytics analytics;

  public ChannelResultsController(Activity activity, PagedListView listView,
      VideoGridAdapter grid, Requester requester, ErrorHelper errorHelper, Navigator navigator,
      Analytics analytics) {
    super(activity, listView, grid, requester, errorHelper);
    this.grid = grid;
    this.navigator = navigator;
    this.analytics = analytics;
    grid.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped item is read back from the adapter at the same position and cast to Channel. The
    // position also labels the ChannelSearchResult event, so a tap on the third result logs "2".
    Channel channel = (Channel) grid.getAdapter().getItem(position);
    analytics.trackEvent("ChannelSearchResult", String.valueOf(position));
    navigator.goToChannel(channel.userProfileUri);
  }
}
