/*
 * Handles the answer to an unsubscribe request for the clicked channel. It updates the item's
 * button and the subscriptionCache entry keyed by the clicked profile's uri.
 */
package com.ixnerex.youtube.app.adapter;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ChannelStoreItemRendererFactory.State;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.utils.Util;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

/**
 * Unsubscribe callback handler.
 */
public final class UnsubscribeCallback implements RequestCallback {

    final ChannelStoreItemRendererFactory factory;
    private final UserProfile profile;
    private final UserProfile newProfile;
    private final SubscribeItemHolder holder;

    @Override
    public final void onFailure(Object param, Exception caught) {
        // An HTTP 404 answer means the subscription is already gone. The user is told so, and both
        // the item and the cache become unsubscribed.
        if (caught instanceof HttpResponseException
                && ((HttpResponseException) caught).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            Util.showToast(factory.context, R.string.already_unsubscribed, Toast.LENGTH_LONG);
            factory.markUnsubscribed(holder, profile);
            factory.subscriptionCache.setState(profile.uri,
                    State.UNSUBSCRIBED.toString());
        } else {
            // Any other failure shows the error and returns both the item and the cache to
            // subscribed, with no edit URI.
            factory.errorHelper.showError(caught);
            factory.setEditUri(holder, profile, null);
            factory.subscriptionCache.setState(profile.uri,
                    State.SUBSCRIBED.toString());
        }
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        // On success the cache entry is removed, not marked unsubscribed.
        factory.markUnsubscribed(holder, profile);
        factory.subscriptionCache.remove(profile.uri);
    }

    /**
     * The clicked channel's profile is stored as profile and the fetched one as newProfile.
     * onSuccess removes the cache entry by the clicked channel's uri.
     */
    public UnsubscribeCallback(ChannelStoreItemRendererFactory renderer, SubscribeItemHolder holder, UserProfile profile,
                                UserProfile newProfile) {
        this.factory = renderer;
        this.profile = profile;
        this.newProfile = newProfile;
        this.holder = holder;
    }
}
