/*
 * Turns the answer from the user authorizer into a video-info request that goes to the bar's
 * shared callback. Error and cancel fall back to a request without credentials for the captured
 * id.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.UserAuthorizerCallback;
import com.ixnerex.youtube.core.model.UserAuth;

final class AuthCallback implements UserAuthorizerCallback {
    final RemoteControlBar bar;
    private final String videoId;

    AuthCallback(final RemoteControlBar bar, final String videoId) {
        this.bar = bar;
        this.videoId = videoId;
    }

    @Override
    public final void onAuthError(final String message, final Exception ex) {
        L.error("Error while authenticating", ex);
        this.bar.gDataClient.requestVideo(this.videoId, this.bar.videoInfoCallback);
    }

    @Override
    public final void onAuthorized(final UserAuth userAuth) {
        // Skips the authorized request if the bar has moved to another video in the meantime. The
        // error and cancel paths do not make this check.
        if (this.videoId.equals(this.bar.currentVideoId)) {
            this.bar.gDataClient.requestVideo(this.videoId, userAuth, this.bar.videoInfoCallback);
        }
    }

    @Override
    public final void onAuthCancelled() {
        this.bar.gDataClient.requestVideo(this.videoId, this.bar.videoInfoCallback);
    }
}
