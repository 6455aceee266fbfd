/*
 * Handles the result of a subscription delete. Success, and also an HTTP 404 (read as already
 * unsubscribed, with a message shown), clears the edit URI and sets NOT_SUBSCRIBED. Other failures
 * show the error and call onRequestFailed, leaving the edit URI as it was.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

final class UnsubscribeCallback implements RequestCallback {

    final SubscribeHelper helper;

    UnsubscribeCallback(SubscribeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        if ((exception instanceof HttpResponseException)
                && (((HttpResponseException) exception).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND)) {
            helper.errorHelper.showError(R.string.already_unsubscribed);
            // Cleared so that SubscribeAuthCallback looks the subscription up again, instead of
            // reusing a URI the server no longer knows.
            helper.editUri = null;
            SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED);
            return;
        }
        helper.errorHelper.showError(exception);
        SubscribeHelper.onRequestFailed(helper);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        helper.editUri = null;
        SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED);
    }
}
