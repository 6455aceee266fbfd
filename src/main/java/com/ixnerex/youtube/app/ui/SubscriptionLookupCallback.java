/*
 * Handles the subscription lookup that runs before an unsubscribe when no edit URI is known. A
 * found subscription is stored and then deleted with the stored auth, with UnsubscribeCallback
 * handling the result. A null result is treated as already unsubscribed: an error message shows
 * and the state becomes NOT_SUBSCRIBED. Lookup failures show the error and call onRequestFailed.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Subscription;

final class SubscriptionLookupCallback implements RequestCallback {

    final SubscribeHelper helper;

    SubscriptionLookupCallback(SubscribeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        helper.errorHelper.showError(exception);
        SubscribeHelper.onRequestFailed(helper);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        Subscription subscription = (Subscription) ((Optional) response).get();
        if (subscription == null) {
            helper.errorHelper.showError(R.string.already_unsubscribed);
            helper.editUri = null;
            SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED);
            return;
        }
        helper.editUri = subscription.editUri;
        helper.subscription = subscription;
        // Uses the userAuth that SubscribeAuthCallback.onAuthorized stored before starting the
        // lookup.
        helper.subscriptionClient.deleteSubscription(helper.editUri, helper.userAuth, CallbackWrapper.wrap(helper.activity, new UnsubscribeCallback(helper)));
    }
}
