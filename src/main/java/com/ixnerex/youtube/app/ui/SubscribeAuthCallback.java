/*
 * Continues an unsubscribe once an account is authorized: it stores the auth on the
 * SubscribeHelper, marks it WORKING and starts the delete. With no known edit URI it first looks
 * the subscription up by channel username, and SubscriptionLookupCallback deletes it if found.
 * Otherwise it deletes directly, with UnsubscribeCallback handling the result. Auth errors and
 * cancellations run the base handling, then SubscribeHelper.onRequestFailed.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;

final class SubscribeAuthCallback extends AuthRequestHandler {

    final SubscribeHelper helper;

    public SubscribeAuthCallback(SubscribeHelper helper, ErrorHelper errorHelper) {
        super(errorHelper);
        this.helper = helper;
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        // Stored before either request, because SubscriptionLookupCallback reads helper.userAuth
        // for its follow-up delete.
        helper.userAuth = auth;

        // The helper reports the running request to its listener, which shows it.
        SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.WORKING);

        if (helper.editUri == null) {
            helper.subscriptionClient.findSubscription(auth, helper.channelProfile.username, CallbackWrapper.wrap(helper.activity, new SubscriptionLookupCallback(helper)));
        } else {

            helper.subscriptionClient.deleteSubscription(helper.editUri, auth, CallbackWrapper.wrap(helper.activity, new UnsubscribeCallback(helper)));
        }
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        super.onAuthError(accountName, exception);
        SubscribeHelper.onRequestFailed(helper);
    }

    @Override
    public final void onAuthCancelled() {
        super.onAuthCancelled();
        SubscribeHelper.onRequestFailed(helper);
    }
}
