package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;

/**
 * Once the user is authorized, deletes the controller's selected upload, by its edit URI. The result
 * goes to the given callback.
 */
final class AuthorizedAddHandler extends AuthRequestHandler {

    final UploadActionModeCallback controller;

    AuthorizedAddHandler(UploadActionModeCallback controller, ErrorHelper errorHelper, RequestCallback callback) {
        super(errorHelper);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        this.controller.channel.gDataClient.deleteVideo(this.controller.selectedVideo.editUri, auth, this.callback);
    }

    final RequestCallback callback;
}
