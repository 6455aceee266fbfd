/*
 * First step after a subscribe-button click, called by the authenticator once the account question
 * is settled. When authorized, it fetches the clicked channel's profile and passes the auth,
 * holder and direction on to ProfileFetchCallback. When authorization is cancelled or fails, it
 * logs the reason and reverts the item.
 */
package com.ixnerex.youtube.app.adapter;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Authentication callback that, once authenticated, requests the user profile of the clicked
 * item to subscribe or unsubscribe.
 */
final class SubscribeAuthCallback implements AuthCallback {

    final ChannelStoreItemRendererFactory factory;
    private final SubscribeItemHolder holder;
    private final UserProfile profile;
    private final boolean subscribe;

    SubscribeAuthCallback(ChannelStoreItemRendererFactory factory, SubscribeItemHolder holder,
                          UserProfile profile, boolean subscribe) {
        this.factory = factory;
        this.holder = holder;
        this.profile = profile;
        this.subscribe = subscribe;
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        factory.gdataClient.requestUserProfile(profile.uri, AsyncHandlerFactory.create(
                factory.handler, new ProfileFetchCallback(factory, auth, profile, holder, subscribe)));
    }

    @Override
    public final void onAuthCancelled() {
        L.warn("Ignoring click due to not authenticated");
        restoreState();
    }

    @Override
    public final void onAuthError(String accountName, Exception caught) {
        L.warn("Ignoring click due to authentication error");
        restoreState();
    }

    /**
     * Reverses the pending state set by performSubscribe. A failed subscribe leaves the item
     * unsubscribed. A failed unsubscribe goes through setEditUri with no edit URI.
     */
    private void restoreState() {
        if (subscribe) {
            factory.markUnsubscribed(holder, profile);
        } else {
            factory.setEditUri(holder, profile, null);
        }
    }

}
