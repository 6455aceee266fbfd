/*
 * Receives the result of a video metadata request. A success passes the Video to the Director; a
 * failure records an analytics event, logs the request and reports the error to the Director.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.Video;

final class GDataLoadCallback implements RequestCallback {

	final Director director;

	GDataLoadCallback(Director director) {
		this.director = director;
	}

    @Override
    public final void onSuccess(Object request, Object response) {
        Video video = (Video) response;
        director.onVideoLoaded(video);
    }

    @Override
    public final void onFailure(Object request, Exception e) {
        GDataRequest dataRequest = (GDataRequest) request;
        // The analytics event is sent before logging and error handling, so it is recorded even if
        // the later calls throw.
        director.analytics.trackEvent(
                "PlayErrorGData", Quality.UNKNOWN, false);
        L.error("Error loading video [request=" + dataRequest + "]", e);
        director.onVideoLoadError(e);
    }
}
