/*
 * Handles the subscription activity feed for one source. It reduces a page of events to the target
 * videos the filter accepts, then treats each video the way VideoPageCallback does: it selects a
 * stream and, when a cache path exists, starts a content-length request whose StreamLengthCallback
 * queues the prefetch. A new filter is made for each callback, so filter state covers only one
 * page.
 */
package com.ixnerex.youtube.app.prefetch;

import android.net.Uri;

import com.ixnerex.youtube.app.prefetch.Prefetch.Source;
import com.ixnerex.youtube.app.ui.UniqueEventFilter;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Event;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.MissingStreamException;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

final class EventsCallback implements RequestCallback {

	private final Source source;

	final PrefetchService service;

	private final UniqueEventFilter eventFilter;

	@Override
	public final void onFailure(Object requestId, Exception exception) {
		String message = "Failed to retrieve events from source: " + source;
		L.trace();
		// Failure still releases this source's part of the pending count, so results from the
		// other source can still be scheduled.
		service.finishRequest();
	}

	@Override
	public final void onSuccess(Object requestId, Object result) {
		Page page = (Page) result;

		// collect the target videos of the events accepted by the filter
		List videos = new LinkedList();
		for (Event event : (Iterable<Event>) page) {
			if (eventFilter.accept(event)) {
				videos.add(event.targetVideo);
			}
		}

		// Indexes are one-based and advance for every accepted video, including ones skipped
		// below. For example, if the second of three videos has no stream, the others get 1 and 3.
		int videoIndex = 1;
		for (Video video : (List<Video>) videos) {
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
				// The count is raised before this callback's own finishRequest at the end, so it
				// stays above zero until each length response has arrived.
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

	public EventsCallback(PrefetchService service, Source source) {
		this.service = service;
		this.source = Preconditions.checkNotNull(source, "source can't be null");
		eventFilter = new UniqueEventFilter();
	}

}
