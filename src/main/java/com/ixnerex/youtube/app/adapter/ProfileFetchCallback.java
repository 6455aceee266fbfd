/*
 * Second step of a subscribe or unsubscribe click, run once the user is authorized and the clicked
 * channel's profile has been fetched. A subscribe sends the subscribe request, whose answer goes
 * to SubscribeCallback. An unsubscribe uses the edit URI cached in the factory when there is one.
 * Otherwise it first looks the subscription up through SubscriptionCheckCallback. If the profile
 * fetch fails, the item goes back to the state it had before the click.
 */
package com.ixnerex.youtube.app.adapter;

import android.net.Uri;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

final class ProfileFetchCallback implements RequestCallback {

    final ChannelStoreItemRendererFactory factory;
    private final UserAuth auth;
    private final SubscribeItemHolder holder;
    private final boolean subscribe;
    private final UserProfile profile;

    @Override
    public final void onFailure(Object param, Exception caught) {
        L.warn("Ignoring click due to an error within processing the user profile request: "
                + caught.getMessage());
        if (subscribe) {
            factory.markUnsubscribed(holder, profile);
        } else {
            factory.setEditUri(holder, profile, null);
        }
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        UserProfile userProfile = (UserProfile) response;
        if (subscribe) {
            // The request uses the fetched profile's username, not the username of the clicked
            // profile.
            factory.gdataClient.subscribe(userProfile.username, auth,
                    AsyncHandlerFactory.create(factory.handler,
                            new SubscribeCallback(factory, holder, profile)));
        } else {
            // editUris is keyed by the clicked profile's selfUri. A hit skips the extra lookup
            // request.
            Uri editUri = factory.editUris.get(profile.selfUri);
            if (editUri != null) {
                factory.unsubscribe(holder, profile, userProfile, editUri, auth);
            } else {
                factory.gdataClient.findSubscription(auth, userProfile.username,
                        AsyncHandlerFactory.create(factory.handler, new SubscriptionCheckCallback(factory,
                                holder, profile, userProfile, auth)));
            }
        }
    }

    public ProfileFetchCallback(ChannelStoreItemRendererFactory renderer, UserAuth auth, UserProfile profile,
                         SubscribeItemHolder holder, boolean subscribe) {
        this.factory = renderer;
        this.auth = auth;
        this.holder = holder;
        this.subscribe = subscribe;
        this.profile = profile;
    }
}
