/*
 * Steps through a fixed list of video ids, fetching each Video on demand through the GData client
 * and delivering it to the callback given to setCallback, which must be set before next, previous
 * or refresh. Fetched videos and their requests are kept per index in the videos and requests
 * arrays, so returning to an index delivers from memory. At most one fetch runs at a time.
 * VideoLoadCallback stores each result and calls loadPage again with pendingIndex, the latest
 * index asked for. The pager's monitor guards all the state it shares with that callback.
 */
package com.ixnerex.youtube.core.async.paging;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;

public final class VideoPager implements IndexedPager {
	private final UserAuth userAuth;
	private final List videoIds;
	private final GDataClient gdataClient;
	private int index;
	private boolean hasNextPage;
	private boolean hasPreviousPage;
	private RequestCallback callback;
	final Video[] videos;
	final GDataRequest[] requests;
	int pendingIndex;
	boolean loading;

	public VideoPager(List videoIds, GDataClient gdataClient,
			UserAuth userAuth, int startIndex) {
		this.gdataClient = Preconditions.checkNotNull(gdataClient,
				"gdataClient cannot be null");
		this.videoIds = Preconditions.checkNotNull(videoIds,
				"videoIds cannot be null");
		this.userAuth = userAuth;
		// An empty id list is accepted with any startIndex; every load then delivers a null video
		// with hasNext false.
		Preconditions.checkArgument(((startIndex >= 0) && (startIndex < videoIds.size())) || (videoIds.size() == 0),
				"startIndex=" + startIndex +
				" must be >= 0 and < videoIds.size()=" +
				videoIds.size());
		// the first next() loads startIndex
		index = (startIndex - 1);
		videos = new Video[videoIds.size()];
		requests = new GDataRequest[videoIds.size()];
		pendingIndex = -1;
	}

	@Override
	public final void setCallback(RequestCallback requestCallback)
    {
        callback = Preconditions.checkNotNull(requestCallback);
    }

	@Override
	public final synchronized void next()
	{
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index + 1);
	}

	@Override
	public final synchronized void previous()
	{
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index - 1);
	}

	@Override
	public final synchronized void refresh()
	{
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index);
	}

	@Override
	public final synchronized boolean hasNext()
	{
		return hasNextPage;
	}

	@Override
	public final synchronized boolean hasPrevious()
	{
		return hasPreviousPage;
	}

	@Override
	public final synchronized int getIndex()
	{
		return index;
	}

	synchronized void loadPage(int requestedIndex) {
		// Indexes out of range are still delivered. For example, with 3 ids, next() at index 2
		// delivers a null video at index 3 with hasPrevious true and hasNext false; previous() at
		// 0 stays at -1.
		requestedIndex = Math.max(requestedIndex, -1);
		boolean requestedValid = (requestedIndex >= 0) && (requestedIndex < videoIds.size());
		boolean hasPrevious = requestedIndex > 0;
		boolean hasNext = (requestedIndex + 1) < videoIds.size();
		GDataRequest request = null;
		Video video = null;
		if (requestedValid) {
			video = videos[requestedIndex];
			request = requests[requestedIndex];
		}
		// A cached video, or any index out of range, is delivered at once and index moves there.
		// An in-range index whose slot is still null triggers a fetch, and index stays where it
		// was until that fetch succeeds or fails.
		if ((video != null) || !requestedValid) {
			index = requestedIndex;
			deliverVideo(video, request, hasPrevious, hasNext);
		} else {
			loadVideo(requestedIndex);
		}
	}

	private synchronized void loadVideo(int requestedIndex) {
		// pendingIndex is replaced even while a fetch is running. When that fetch returns,
		// loadPage is called for the newest index, which may start another fetch.
		pendingIndex = requestedIndex;
		if (!loading) {
			loading = true;
			// A non-null userAuth selects the authenticated overload of requestVideo.
			if (userAuth != null)
				gdataClient.requestVideo((String) videoIds.get(requestedIndex), userAuth,
						new VideoLoadCallback(this, requestedIndex));
			else
				gdataClient.requestVideo((String) videoIds.get(requestedIndex),
						new VideoLoadCallback(this, requestedIndex));
		}
	}

	private synchronized void deliverVideo(Video video, GDataRequest request,
			boolean hasPrevious, boolean hasNext) {
		hasPreviousPage = hasPrevious;
		hasNextPage = hasNext;
		callback.onSuccess(request, video);
	}

	/**
	 * A failure moves index to the failed position and sets the flags as a delivery would, so next
	 * or previous continue from there.
	 */
	synchronized final void onError(int requestedIndex, GDataRequest request,
			Exception exception) {
		hasPreviousPage = requestedIndex > 0;
		hasNextPage = (requestedIndex + 1) < videoIds.size();
		index = requestedIndex;
		callback.onFailure(request, exception);
	}

	@Override
	public final synchronized void cancel() {
		// Only loading is cleared; a fetch still running keeps its result in the arrays, but the
		// result is not delivered.
		loading = false;
	}
}
