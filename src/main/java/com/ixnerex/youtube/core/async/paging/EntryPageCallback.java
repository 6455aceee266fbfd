/*
 * Receives the results of page requests issued by an EntryPager and appends each page's entries to
 * the pager's shared list, all under the pager's lock. On success it also advances the next-page
 * request and re-enters loadPage; on failure it hands the exception to the pager's error path.
 */
package com.ixnerex.youtube.core.async.paging;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Page;

final class EntryPageCallback implements RequestCallback {
	final EntryPager pager;

	EntryPageCallback(EntryPager entryPager) {
		pager = entryPager;
	}

	@Override
	public final void onFailure(Object req, Exception exception) {
		pager.onError(exception);
	}

	@Override
	public final void onSuccess(Object req, Object response) {
		GDataRequest request = (GDataRequest) req;
		Page page = (Page)response;
		synchronized (pager) {
			pager.entries.addAll(page.entries);
			pager.currentRequest = request;
			// An empty page or a page without nextUri ends paging; once nextRequest is null,
			// loadPage delivers directly instead of requesting again.
			if (page.entries.isEmpty() || (page.nextUri == null))
				pager.nextRequest = null;
			else 
				pager.nextRequest = GDataRequest.withUri(page.nextUri,
						pager.nextRequest);
			if (pager.loading) {
				// loading is cleared before re-entering loadPage, so that loadPage may start a
				// further page request if pendingIndex is still beyond the loaded entries.
				pager.loading = false;
				pager.loadPage(pager.pendingIndex);
			}
		}
	}
}
