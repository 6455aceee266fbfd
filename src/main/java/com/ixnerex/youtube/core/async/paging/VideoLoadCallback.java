/*
 * Completes one video fetch that VideoPager started for a fixed index. It stores the video and its
 * request in the pager's arrays and, if the pager is still loading, serves or fails whatever index
 * the pager is now waiting for.
 */
package com.ixnerex.youtube.core.async.paging;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;

final class VideoLoadCallback implements RequestCallback {
	final VideoPager pager;
	private final int index;

	@Override
	public final void onFailure(Object req, Exception exception) {
		GDataRequest request = (GDataRequest) req;
		synchronized (pager) {
			// When cancel has already cleared loading, the failure is dropped without reaching the
			// pager's callback.
			if (pager.loading) {
				pager.loading = false;
				pager.onError(pager.pendingIndex, request, exception);
			}
		}
	}

	@Override
	public final void onSuccess(Object req, Object response) {
		GDataRequest request = (GDataRequest) req;
		Video video = (Video) response;
		synchronized (pager) {
			// The result is stored at the index it was fetched for even after a cancel or after
			// pendingIndex has moved on, so a later loadPage finds it without fetching again.
			pager.videos[index] = video;
			pager.requests[index] = request;
			if (pager.loading) {
				pager.loading = false;
				pager.loadPage(pager.pendingIndex);
			}
		}
	}

	public VideoLoadCallback(VideoPager videoPager, int index)
	{
		pager = videoPager;
		this.index = index;
	}
}
