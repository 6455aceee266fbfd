/*
 * Handles a page of videos for one source. For each video it picks a stream with the service's
 * selector and, when a cache path exists, starts a content-length request whose
 * StreamLengthCallback will queue the prefetch. Each request raises service.pendingRequests before
 * this callback's own finishRequest, so the count cannot reach zero while length requests are
 * still outstanding.
 */
package com.ixnerex.youtube.app.prefetch;

import android.net.Uri;

import com.ixnerex.youtube.app.prefetch.Prefetch.Source;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.MissingStreamException;
import com.ixnerex.youtube.core.utils.Preconditions;

final class VideoPageCallback implements RequestCallback {

	private final Source source;

	final PrefetchService service;

	@Override
	public final void onFailure(Object requestId, Exception exception) {
		String message = "Failed to retrieve videos from source: " + source;
		L.trace();
		// Failure still releases this source's part of the pending count, so the other source's
		// results can still be scheduled.
		service.finishRequest();
	}

	@Override
	public final void onSuccess(Object requestId, Object result) {
		Page page = (Page) result;

		// Indexes are one-based and advance for every video, including skipped ones. For example,
		// if the second of three videos has no stream, the others get 1 and 3.
		int videoIndex = 1;
		for (Video video : (Iterable<Video>) page) {
			// attempt to find a stream that matches the criteria
			StreamSelection streamSelection = null;
			try {
				streamSelection = service.streamSelector.selectStream(video, service.qualityPreferences);
			} catch (MissingStreamException e) {
				String message = "No streams found for video: " + video.id;
				L.trace();
				videoIndex++;
				continue;
			}

			Stream stream = streamSelection.stream;
			// A null path means no external cache directory, so the video gets no length request.
			if (service.prefetchManager.getPrefetchPath(video.id) != null) {
				service.pendingRequests++;

				// request the stream length before the prefetch can be created
				Uri uri = stream.uri.buildUpon().appendQueryParameter("dnc", "1").build();
				service.contentLengthRequester.request(uri,
						AsyncHandlerFactory.create(service.handler,
								new StreamLengthCallback(service, video, source,
										videoIndex)));
			}

			videoIndex++;
		}

		// Releases the slot that onAuthorized reserved for this source.
		service.finishRequest();
	}

	public VideoPageCallback(PrefetchService service, Source source) {
		this.service = service;
		this.source = Preconditions.checkNotNull(source, "source can't be null");
	}

}
