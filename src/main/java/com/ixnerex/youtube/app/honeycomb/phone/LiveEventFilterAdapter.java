/*
 * Loader for live-event pages that keeps the filter given at construction. Its accepts casts each
 * item to LiveEvent and returns the stored Filter's answer, so any item that is not a LiveEvent
 * fails at the cast.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Filter;

final class LiveEventFilterAdapter extends CommentsLoader {
	final Filter filter;
	final LiveEventsTab owner;

	LiveEventFilterAdapter(LiveEventsTab owner, Activity activity, GridContainer gridContainer, ItemListAdapter itemListAdapter, Requester requester, ErrorHelper errorHelper, Filter filter) {
		// The activity, grid container, item adapter, requester and error helper go to the base
		// loader unchanged.
		super(activity, gridContainer, itemListAdapter, requester, errorHelper);
		this.owner = owner;
		this.filter = filter;
	}

	@Override
	public final boolean accepts(Object item) {
		LiveEvent liveEvent = (LiveEvent) item;
		return this.filter.accepts(liveEvent);
	}
}
