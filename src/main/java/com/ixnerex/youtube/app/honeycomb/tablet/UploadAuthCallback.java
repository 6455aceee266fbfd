/*
 * Runs once the upload menu action is authorized. It records an Upload analytics event and starts
 * the upload flow from the controller's activity; the error helper is passed to
 * AuthRequestHandler.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;
import com.ixnerex.youtube.core.utils.UriHelper;

final class UploadAuthCallback extends AuthRequestHandler {

    final MyChannelController channel;

    UploadAuthCallback(MyChannelController channel, ErrorHelper errorHelper) {
        super(errorHelper);
        this.channel = channel;
    }

    @Override
    public void onAuthorized(UserAuth auth) {
        channel.analytics.trackEvent("Upload");
        UriHelper.startUpload(channel.activity);
    }
}
