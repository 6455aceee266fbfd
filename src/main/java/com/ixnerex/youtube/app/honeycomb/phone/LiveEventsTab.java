/*
 * A tab that shows live events in a paged grid and opens the chosen event's video. The constructor
 * builds a chain: an item adapter that renders live_event_item rows, a VideoGridAdapter that wraps
 * it with padding and a column count, and a loader that fills the grid from GData requests. load
 * hands one request to that loader. Taps on the grid come back to onItemClick, which starts the
 * event's video with the stored referrer.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.res.Resources;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.LiveEventItemHandler;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Filter;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class LiveEventsTab extends TabbedLayer implements AdapterView.OnItemClickListener {
	private final ArtistTrackPagedAdapter adapter;
	private final VideoGridAdapter grid;
	private final CommentsLoader loader;
	private final Navigator navigation;
	private final Referrer referrer;
	private final Resources resources;

	public LiveEventsTab(TabbedActivity activity, int livePagedGridListViewId, GDataClient gDataClient, ImageClient imageLoader, Navigator navigation, Referrer referrer, Filter eventFilter, ErrorHelper errorHelper) {
		super(activity);
		// onItemClick uses both navigation and referrer on every tap, so they are checked here, at
		// construction.
		this.navigation = Preconditions.checkNotNull(navigation, "navigation can't be null");
		this.referrer = Preconditions.checkNotNull(referrer, "referrer can't be null");
		this.resources = activity.getResources();
		PagedListView livePagedListView = (PagedListView) activity.findViewById(livePagedGridListViewId);
		this.adapter = new ArtistTrackPagedAdapter(activity, R.layout.live_event_item, new LiveEventItemHandler(activity, gDataClient, imageLoader));
		this.grid = new VideoGridAdapter(activity, this.adapter);
		this.grid.setFirstRowTopPadding(resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
		// Padding is given as left, top, right and bottom; the bottom reuses row_padding_top, so
		// top and bottom padding are equal.
		this.grid.setPadding(resources.getDimensionPixelSize(R.dimen.row_padding_left), resources.getDimensionPixelSize(R.dimen.row_padding_top), resources.getDimensionPixelSize(R.dimen.row_padding_right), resources.getDimensionPixelSize(R.dimen.row_padding_top));
		// The column count is set before the loader exists and is read again in onShow.
		refreshColumns();
		// eventFilter decides which loaded events enter the grid.
		this.loader = new LiveEventFilterAdapter(this, activity, livePagedListView, this.grid, gDataClient.getRequester(), errorHelper, eventFilter);
		this.grid.setOnItemClickListener(this);
	}

	public final void load(GDataRequest liveEventsRequest) {
		// Wraps the single request in a one-element array, the form the loader's load takes.
		this.loader.load(new GDataRequest[]{liveEventsRequest});
	}

	@Override
	protected final String getTitle() {
		return "yt_live";
	}

	@Override
	protected final void onShow() {
		// Reads guide_content_num_columns again each time the tab is shown, so a resource value
		// that differs from the one read at construction, as after a configuration change, takes
		// effect.
		refreshColumns();
	}

	private void refreshColumns() {
		this.grid.setNumColumns(this.resources.getInteger(R.integer.guide_content_num_columns));
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
		// Uses the clicked view's adapter when one is given and falls back to the item adapter
		// when adapterView is null.
		Adapter adapter = adapterView != null ? adapterView.getAdapter() : this.adapter;
		// A position at or past the count, such as position 5 with 5 items, is ignored, as is a
		// null item.
		if (position < adapter.getCount()) {
			LiveEvent liveEvent = (LiveEvent) adapter.getItem(position);
			if (liveEvent != null) {
				this.navigation.watchVideo(liveEvent.video.id, false, this.referrer);
			}
		}
	}
}
