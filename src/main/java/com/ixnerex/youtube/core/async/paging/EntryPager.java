/*
 * Walks a flat list of entries fetched page by page, one index at a time, and delivers each entry
 * as a Video to the callback given to setCallback, which must be set before next, previous or
 * refresh is called. Entries from every fetched page build up in one list. When no entry after the
 * target index is loaded yet and another page exists, loadPage requests that page with
 * EntryPageCallback, which appends the entries and calls loadPage again with pendingIndex. The
 * pager's monitor guards entries, nextRequest, loading and pendingIndex, which the callback also
 * uses.
 */
package com.ixnerex.youtube.core.async.paging;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EntryPager implements IndexedPager {
	private final GDataRequest initialRequest;
	private final Requester requester;
	final List entries;
	private int index;
	private final AtomicBoolean hasNextFlag;
	private final AtomicBoolean hasPreviousFlag;
	private RequestCallback callback;
	private RequestCallback pageCallback;
	GDataRequest currentRequest;
	GDataRequest nextRequest;
	boolean loading;
	int pendingIndex;

	public EntryPager(Requester requester, GDataRequest initialRequest,
			int startIndex) {
		this.initialRequest = Preconditions.checkNotNull(initialRequest,
				"initialRequest cannot be null");
		nextRequest = initialRequest;
		this.requester = Preconditions.checkNotNull(requester,
				"requester cannot be null");
		Preconditions.checkArgument(startIndex >= 0, "startIndex=" + startIndex
				+ " must be >= 0");
		// the first next() loads startIndex
		index = startIndex - 1;
		entries = new ArrayList();
		hasNextFlag = new AtomicBoolean();
		hasPreviousFlag = new AtomicBoolean();
		pageCallback = new EntryPageCallback(this);
	}

	@Override
	public final void setCallback(RequestCallback requestCallback) {

		callback = Preconditions
				.checkNotNull(requestCallback, "callback cannot be null");
	}

	@Override
	public final synchronized void next() {
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index + 1);
	}

	@Override
	public final synchronized void previous() {
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index - 1);
	}

	@Override
	public final synchronized void refresh() {
		Preconditions.checkNotNull(callback, "call setCallback() first");
		loadPage(index);
	}

	@Override
	public final boolean hasNext() {
		return hasNextFlag.get();
	}

	@Override
	public final boolean hasPrevious() {
		return hasPreviousFlag.get();
	}

	@Override
	public final synchronized int getIndex() {
		return index;
	}

	synchronized void loadPage(int i) {
		// Indexes below -1 are clamped to -1, one before the first entry; from there hasPrevious
		// is false and the entry delivered is null.
		i = Math.max(i, -1);
		boolean isValidIndex = (i >= 0) && (i < entries.size());
		boolean hasPrevious = i > 0;
		boolean hasNext = (i + 1) < entries.size();
		Video video = isValidIndex ? (Video) entries.get(i) : null;
		// Delivery happens only once the entry after i is loaded or no page is left, so hasNext is
		// accurate. For example, with 10 entries loaded and another page available, a request for
		// index 9 first fetches that page, and index 9 is then delivered with hasNext true. If no
		// page is left and i is past the end, a null video is delivered.
		if (hasNext || (nextRequest == null)) {
			index = i;
			deliverVideo(video, hasPrevious, hasNext);
		} else
			loadNextPage(i);
	}

	private synchronized void loadNextPage(int i) {
		Preconditions.checkState(nextRequest != null,
				"there is no next page");
		// pendingIndex is overwritten even while a load is running, so only the latest requested
		// index is served when the page arrives, and the loading flag keeps a single page request
		// outstanding.
		pendingIndex = i;
		if (!loading) {
			loading = true;
			requester.request(nextRequest, pageCallback);
		}
	}

	private synchronized void deliverVideo(Video video, boolean hasPrevious,
			boolean hasNext)
	{
		loading = false;
		hasPreviousFlag.set(hasPrevious);
		hasNextFlag.set(hasNext);
		// currentRequest is the request of the last page that loaded, and it is null until the
		// first page arrives.
		callback.onSuccess(currentRequest, video);
	}

	synchronized void onError(Exception exception) {
		loading = false;
		callback.onFailure(currentRequest, exception);
	}

	@Override
	public final synchronized void cancel() {
		// After cancel, EntryPageCallback still appends the arriving page but does not call
		// loadPage, so nothing is delivered for it.
		loading = false;
	}
}
