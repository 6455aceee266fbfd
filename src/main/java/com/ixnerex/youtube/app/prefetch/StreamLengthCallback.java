/*
 * Completes one content-length request started by a page callback. On success it turns the
 * measured length into a Prefetch queued under its source in pendingPrefetches. In either outcome
 * it calls finishRequest to release the count the page callback added.
 */
package com.ixnerex.youtube.app.prefetch;

import android.net.Uri;

import com.ixnerex.youtube.app.prefetch.Prefetch.Source;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;

import java.util.List;

/**
 * Retrieves the stream size so a prefetch can be created.
 */
final class StreamLengthCallback implements RequestCallback {

	private final Video video;

	private final Source source;

	/**
	 * The video's one-based position in its feed page, counting videos that were skipped.
	 */
	private final int index;

	final PrefetchService service;

	@Override
	public final void onFailure(Object requestId, Exception exception) {
		Uri uri = (Uri) requestId;
		L.debug(
				"Failed to retrieve stream length for video: " + video.id + ", uri: " + uri);
		service.finishRequest();
	}

	@Override
	public final void onSuccess(Object requestId, Object result) {
		Uri uri = (Uri) requestId;
		Long contentLength = (Long) result;
		// The network URI keeps the length request's query and adds preload=1. A length of zero or
		// less fails Prefetch's size check.
		Prefetch prefetch = Prefetch.create(service.prefetchManager.getPrefetchPath(video.id),
				uri.buildUpon().appendQueryParameter("preload", "1").build().toString(),
				contentLength, source, index);
		((List) service.pendingPrefetches.get(source)).add(prefetch);
		service.finishRequest();
	}

	public StreamLengthCallback(PrefetchService service, Video video, Source source, int index) {
		this.service = service;
		this.video = video;
		this.source = source;
		this.index = index;
	}

}
