package com.ixnerex.youtube.core.async.paging;

import android.net.Uri;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.Collections;
import java.util.List;

public final class Pagers {

	/**
	 * With a null userAuth both the requester and the first request are unauthenticated; otherwise
	 * both carry userAuth, so they always match.
	 */
	public static IndexedPager forUri(GDataClient gdataClient,
			Uri initialUri, UserAuth userAuth, int index) {
		Requester requester;
		GDataRequest gdataRequest;
		if (userAuth == null)
		{
			requester = gdataClient.getPageRequester();
			gdataRequest = gdataClient.getRequestFactory().newRequest(initialUri);
		}
		else
		{
			requester = gdataClient.getAuthenticatedPageRequester();
			gdataRequest = gdataClient.getRequestFactory().newAuthenticatedRequest(initialUri, userAuth);
		}
		return new EntryPager(requester, gdataRequest, index);
	}

	/**
	 * The index must lie within videoIds unless the list is empty; VideoPager checks this.
	 */
	public static IndexedPager forVideoIds(GDataClient gdataClient,
			List videoIds, UserAuth userAuth, int index) {
		return new VideoPager(videoIds, gdataClient, userAuth, index);
	}

	/**
	 * A single-entry list whose only valid index is 0.
	 */
	public static IndexedPager forVideoId(GDataClient gdataClient,
			String videoId, UserAuth userAuth) {
		return forVideoIds(gdataClient, Collections.singletonList(videoId),
				userAuth, 0);
	}

}
