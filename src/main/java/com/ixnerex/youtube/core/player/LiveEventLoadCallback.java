/*
 * Hands the outcome of a live event request to the Director: the parsed LiveEvent on success, the
 * exception on failure. Nothing is logged here; handling the error is left to the Director.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.LiveEvent;

/**
 * Used to receive the LiveEvent.
 */
final class LiveEventLoadCallback implements RequestCallback {

	final Director director;

	LiveEventLoadCallback(Director director) {
		this.director = director;
	}

	@Override
    public final void onFailure(Object request, Exception e) {
        director.onLiveEventLoadError(e);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        LiveEvent liveEvent = (LiveEvent) response;
        director.onLiveEventLoaded(liveEvent);
    }
}
