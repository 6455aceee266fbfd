/*
 * Handles the answer to a subscribe request. It updates both the clicked item's button state and
 * the factory's subscriptionCache.
 */
package com.ixnerex.youtube.app.adapter;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ChannelStoreItemRendererFactory.State;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.utils.Util;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

public final class SubscribeCallback implements RequestCallback {

    final ChannelStoreItemRendererFactory factory;
    private final UserProfile profile;
    private final SubscribeItemHolder holder;

    @Override
    public final void onFailure(Object param, Exception caught) {
        // An HTTP 400 answer is taken to mean the subscription already exists. The user is told
        // so, and the item and the cache are set to subscribed, with no edit URI known.
        if (caught instanceof HttpResponseException
                && ((HttpResponseException) caught).getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
            Util.showToast(factory.context, R.string.already_subscribed, Toast.LENGTH_LONG);
            factory.setEditUri(holder, profile, null);
            factory.subscriptionCache.setState(profile.uri,
                    State.SUBSCRIBED.toString());
        } else {
            // Any other failure shows the error and sets both the item and the cache back to
            // unsubscribed.
            factory.errorHelper.showError(caught);
            factory.markUnsubscribed(holder, profile);
            factory.subscriptionCache.setState(profile.uri,
                    State.UNSUBSCRIBED.toString());
        }
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        Subscription subscription = (Subscription) response;
        // The new subscription's edit URI goes to the item through setEditUri, and the whole
        // subscription goes into the cache.
        factory.setEditUri(holder, profile, subscription.editUri);
        factory.subscriptionCache.add(subscription);
    }

    public SubscribeCallback(ChannelStoreItemRendererFactory renderer, SubscribeItemHolder holder, UserProfile profile) {
        this.factory = renderer;
        this.profile = profile;
        this.holder = holder;
    }
}
