/*
 * Once authorized, sends a delete request for the activity's selectedVideo edit Uri, and the
 * RequestCallback given at construction receives the reply.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.AuthRequestHandler;

final class UploadDeleteAuthCallback extends AuthRequestHandler
{

    final MyUploadsActivity activity;
    final RequestCallback listener;

    UploadDeleteAuthCallback(MyUploadsActivity myUploadsActivity, ErrorHelper errorHelper, RequestCallback requestCallback)
    {
        super(errorHelper);
        activity = myUploadsActivity;
        listener = requestCallback;
    }

    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        // selectedVideo is read when authorization returns, so it must still hold the chosen
        // upload then.
        activity.gdataClient.deleteVideo(activity.selectedVideo.editUri, userAuth, listener);
    }
}
