/*
 * Loads the user's subscriptions into a grid through the CommentsLoader base, using the
 * GDataClient's subscriptions requester, then fetches extra data for them. For each user-related
 * subscription in a loaded batch it requests that channel's user profile. ProfileCallback stores
 * the profile in the ThumbnailAdapter and asks for its thumbnail, which ThumbnailCallback hands
 * back to the same adapter. Both callbacks are wrapped with the activity once, at construction,
 * and shared by all requests.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.app.adapter.ThumbnailAdapter;

import java.util.List;

public final class VideoListLoader extends CommentsLoader {

    final ThumbnailAdapter adapter;
    final ImageClient thumbnailLoader;
    /**
     * Package-visible so ProfileCallback can pass it along with each thumbnail request.
     */
    final CallbackWrapper  thumbnailCallback;
    private final GDataClient gDataClient;
    private final CallbackWrapper profileCallback;

    public VideoListLoader(Activity context, GridContainer gridContainer,
                           ThumbnailAdapter thumbnailAdapter, GDataClient gdataClient,
                           ErrorHelper errorHelper, ImageClient thumbnailLoader) {
        super(context, gridContainer, thumbnailAdapter, gdataClient.getSubscriptionsRequester(), errorHelper);
        gDataClient = gdataClient;
        this.thumbnailLoader = thumbnailLoader;
        adapter = thumbnailAdapter;
        profileCallback = CallbackWrapper.wrap(context, new ProfileCallback(this));
        thumbnailCallback = CallbackWrapper.wrap(context, new ThumbnailCallback(this));
    }

    @Override
    protected final void onEntriesLoaded(GDataRequest gDataRequest, List subscriptions) {
        for (Subscription subscription : (List<Subscription>) subscriptions) {
            // Subscriptions that are not user-related get no profile request.
            if (subscription.isUserRelated()) {
                Uri channelUri = subscription.channelUri;

                // prepare() runs before every profile request, not once per batch.
                gDataClient.prepare();
                gDataClient.requestUserProfile(channelUri, profileCallback);
            }
        }
    }
}
