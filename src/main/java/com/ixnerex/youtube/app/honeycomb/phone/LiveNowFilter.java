/*
 * Accepts a live event only when the event's own isLiveNow check returns true; the decision
 * depends on the event alone.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.utils.Filter;

final class LiveNowFilter implements Filter {
	final LiveActivity activity;

	LiveNowFilter(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accepts(Object item) {
		LiveEvent itemEvent = (LiveEvent) item;
		return itemEvent.isLiveNow();
	}
}
