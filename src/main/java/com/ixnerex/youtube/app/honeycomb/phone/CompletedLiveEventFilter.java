/*
 * Accepts a live event only when its status is COMPLETED and its video's duration is nonzero. A
 * completed event whose duration is 0 is rejected.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.model.LiveEvent;
import com.ixnerex.youtube.core.utils.Filter;

final class CompletedLiveEventFilter implements Filter {
	final LiveActivity activity;

	CompletedLiveEventFilter(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accepts(Object item) {
		LiveEvent itemEvent = (LiveEvent) item;
		return (itemEvent.status == LiveEvent.Status.COMPLETED) && (itemEvent.video.duration != 0);
	}
}
