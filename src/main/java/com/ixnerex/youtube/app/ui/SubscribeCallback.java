/*
 * Handles the result of a subscribe request for SubscribeHelper. Success stores the new
 * subscription and its edit URI, and marks the state SUBSCRIBED. An HTTP 400 response is taken to
 * mean the channel is already subscribed: a toast says so and the state becomes SUBSCRIBED with no
 * edit URI. Any other failure shows the error and calls onRequestFailed.
 */
package com.ixnerex.youtube.app.ui;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.utils.Util;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

final class SubscribeCallback implements RequestCallback {

    final SubscribeHelper helper;

    SubscribeCallback(SubscribeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        if ((!(exception instanceof HttpResponseException)) || (((HttpResponseException) exception).getStatusCode() != HttpURLConnection.HTTP_BAD_REQUEST)) {
            helper.errorHelper.showError(exception);
            SubscribeHelper.onRequestFailed(helper);
            return;
        }
        Util.showToast(helper.activity, R.string.already_subscribed, Toast.LENGTH_LONG);
        // The 400 response carries no subscription, so a later unsubscribe starts with the lookup
        // in SubscribeAuthCallback.
        helper.editUri = null;
        SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.SUBSCRIBED);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        Subscription subscription = (Subscription) response;
        helper.editUri = subscription.editUri;
        helper.subscription = subscription;
        SubscribeHelper.updateStatus(helper, SubscribeHelper.SubscriptionStatus.SUBSCRIBED);
    }
}
