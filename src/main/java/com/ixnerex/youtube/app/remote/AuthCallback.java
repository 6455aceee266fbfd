package com.ixnerex.youtube.app.remote;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CancellableCallback;
import com.ixnerex.youtube.core.model.UserAuth;

final class AuthCallback implements com.ixnerex.youtube.core.async.AuthCallback {
  final RemoteSessionManager session;
  private final String videoId;

  AuthCallback(RemoteSessionManager session, String videoId) {
    this.session = session;
    this.videoId = videoId;
  }

  @Override
  public void onAuthCancelled() {
    // Load the video info without authentication
    session.pendingAuthTask = null;
    // The assignment inside the argument runs before requestVideo, so pendingCallback is set
    // before the request starts.
    session.gDataClient.requestVideo(videoId,
        session.pendingCallback = CancellableCallback.wrap(session.videoInfoCallback));
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    L.error("Error while authenticating", exception);
    onAuthCancelled();  // in case of authentication error just fetch video info in unauthenticated state
  }

  @Override
  public void onAuthorized(UserAuth userAuth) {
    // Clearing pendingAuthTask first means a later cancel only targets the video info request.
    session.pendingAuthTask = null;
    session.gDataClient.requestVideo(videoId, userAuth,
        session.pendingCallback = CancellableCallback.wrap(session.videoInfoCallback));
  }
}
