/*
 * Receives the result of an asynchronous ad request and hands it to the Director. A failure is
 * logged with the request and forwarded as an error; a success passes the request and the parsed
 * ad on.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.VastAd;

/**
 * Used to receive the {@link VastAd}.
 */
final class AdLoadCallback implements RequestCallback {

	final Director director;

	AdLoadCallback(Director director) {
		this.director = director;
	}
	
    @Override
    public final void onFailure(Object request, Exception e) {
        // The request is cast to String, so this callback only works for requests keyed by the tag
        // URI; any other type throws ClassCastException.
        String tagUri = (String) request;
        L.error("Error loading ad [request=" + tagUri + "]", e);
        director.onAdLoadError(e);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        String tagUri = (String) request;
        VastAd ad = (VastAd) response;
        director.onAdLoaded(tagUri, ad);
    }
}
