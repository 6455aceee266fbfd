/*
 * Handles the lookup of the user's subscription to a channel, made when an unsubscribe has no
 * cached edit URI. If a subscription is found, its edit URI is stored in editUris and the
 * unsubscribe goes ahead. If none is found, the user is told the channel is already unsubscribed,
 * and both the item and the cache are cleared.
 */
package com.ixnerex.youtube.app.adapter;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ChannelStoreItemRendererFactory.State;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Request callback that looks up an existing subscription before unsubscribing.
 */
public final class SubscriptionCheckCallback implements RequestCallback {

    final ChannelStoreItemRendererFactory factory;
    private final SubscribeItemHolder holder;
    /**
     * userProfile is the fetched profile and channelProfile is the clicked one. The edit URI is
     * stored under the fetched profile's selfUri, while item and cache updates use the clicked
     * profile's uri.
     */
    private final UserProfile userProfile;
    private final UserProfile channelProfile;
    private final UserAuth auth;

    @Override
    public final void onFailure(Object param, Exception caught) {
        // Nothing was unsubscribed, so the subscribed state is restored.
        factory.errorHelper.showError(caught);
        factory.setEditUri(holder, channelProfile, null);
        factory.subscriptionCache.setState(channelProfile.uri,
                State.SUBSCRIBED.toString());
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        Optional<Subscription> result = (Optional<Subscription>) response;
        // A null from get is taken to mean no subscription exists.
        Subscription subscription = result.get();
        if (subscription != null) {
            factory.editUris.put(userProfile.selfUri, subscription.editUri);
            factory.unsubscribe(holder, channelProfile, userProfile, subscription.editUri, auth);
        } else {
            Util.showToast(factory.context, R.string.already_unsubscribed, Toast.LENGTH_LONG);
            factory.markUnsubscribed(holder, channelProfile);
            factory.subscriptionCache.remove(channelProfile.uri);
        }
    }

    public SubscriptionCheckCallback(ChannelStoreItemRendererFactory renderer, SubscribeItemHolder holder,
                                      UserProfile channelProfile, UserProfile userProfile,
                                      UserAuth auth) {
        this.factory = renderer;
        this.holder = holder;
        this.userProfile = userProfile;
        this.channelProfile = channelProfile;
        this.auth = auth;
    }
}
