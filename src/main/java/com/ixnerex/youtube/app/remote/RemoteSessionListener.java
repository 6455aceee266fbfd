package com.ixnerex.youtube.app.remote;

import android.text.TextUtils;

import com.ixnerex.youtube.core.async.CancellableAuthCallback;

import java.util.List;

/**
 * Listens for changes in the current remote screen.
 */
final class RemoteSessionListener implements RemoteControlObserver {
  final RemoteSessionManager session;

  RemoteSessionListener(RemoteSessionManager session) {
    this.session = session;
  }

  /*
  Clear the now playing information when no video is set, otherwise load the details of the video
  playing on the remote screen.
   */
  @Override
  public void onVideoIdChanged(String videoId) {
    if (TextUtils.isEmpty(videoId)) {
      session.resetNowPlaying();
    } else {
      // Video changed. Cancel previous requests and start a new one.
      session.cancelPendingRequests();
      // The new task is stored before authorize() runs, so a later video change can cancel it.
      session.pendingAuthTask = new CancellableAuthCallback(
          new AuthCallback(session, videoId));
      session.userAuthorizer.authorize(session.pendingAuthTask);
    }
  }

  @Override
  public void onStateChanged(RemoteControl.State state) {
    switch (state) {
      case OFFLINE:
      case ERROR:
      case SLEEP:
        // The screen is no longer available; clear the now playing information.
        session.resetNowPlaying();
        session.cancelPendingRequests();
        break;
      default:
        break;
    }
  }

  @Override
  public void onConnectionLost() {
  }

  @Override
  public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
    // ENDED clears now playing; states outside the listed ones leave it unchanged.
    if (state == RemoteControl.RemotePlayerState.ENDED) {
      session.resetNowPlaying();
      session.cancelPendingRequests();
    } else if (state == RemoteControl.RemotePlayerState.PLAYING
        || state == RemoteControl.RemotePlayerState.BUFFERING
        || state == RemoteControl.RemotePlayerState.ADVERTISEMENT) {
      // Load the details of the current video again
      onVideoIdChanged(session.remoteControl.getVideoId());
    }
    // The playback listener always receives the state, after the session has reacted to it.
    session.playbackListener.onPlayerStateChanged(state);
  }

  @Override
  public void onLoadingChanged(boolean loading) {}

  @Override
  public void onQueueChanged(List queue) {
    // Controls show only when a non-empty video id is set; skip and back follow the queue.
    session.playbackListener.onControlsChanged(!TextUtils.isEmpty(session.remoteControl.getVideoId()),
        session.remoteControl.canGoNext(), session.remoteControl.canGoPrevious());
  }
}
