/*
 * Static factories for IndexedPager instances: a playlist URI becomes an EntryPager over pages of
 * GData entries, and a list of video ids becomes a VideoPager that fetches each video separately.
 */
package com.ixnerex.youtube.core.async.paging;

import android.net.Uri;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.Collections;
import java.util.List;

public final class Pagers {

	public static IndexedPager forPlaylist(GDataClient gdataClient,
			Uri initialUri, UserAuth userAuth, int index) {
		Requester requester;
		GDataRequest gdataRequest;
		// A null userAuth selects the unauthenticated page requester and a plain request;
		// otherwise both the requester and the request carry the credentials.
		if (userAuth == null)
		{
			requester = gdataClient.getPageRequester();
			gdataRequest = gdataClient.getRequestFactory().createRequest(initialUri);
		}
		else
		{
			requester = gdataClient.getAuthenticatedPageRequester();
			gdataRequest = gdataClient.getRequestFactory().createRequest(initialUri, userAuth);
		}
		return new EntryPager(requester, gdataRequest, index);
	}

	public static IndexedPager forVideos(GDataClient gdataClient,
			List videoIds, UserAuth userAuth, int index) {
		return new VideoPager(videoIds, gdataClient, userAuth, index);
	}

	public static IndexedPager forVideo(GDataClient gdataClient,
			String videoId, UserAuth userAuth) {
		// A single id is paged as a one-element list that starts at index 0.
		return forVideos(gdataClient, Collections.singletonList(videoId),
				userAuth, 0);
	}

}
