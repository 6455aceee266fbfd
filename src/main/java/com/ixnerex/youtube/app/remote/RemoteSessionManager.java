package com.ixnerex.youtube.app.remote;

import android.content.Context;
import android.content.res.Resources;

import com.ixnerex.youtube.core.async.CancellableAuthCallback;
import com.ixnerex.youtube.core.async.CancellableCallback;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Class managing the notification and the playback listener of the remote screen. Its
 * responsibilities are:
 * <ol>
 * <li>Show/hide a notification when a video starts to be played
 * <li>Load the video name and thumbnail when a video starts to be played
 * <li>Call onControlsChanged when the queue changes
 * </ol>
 */
public final class RemoteSessionManager implements RemoteControlListener {
  // Listener for state changes on the remote screen
  private final RemoteSessionListener sessionListener;
  // Callback methods for GDataClient methods
  final RequestCallback videoInfoCallback;
  final RemotePlaybackListener playbackListener;
  RemoteControl remoteControl;
  final Context context;
  final UserAuthorizer userAuthorizer;
  final GDataClient gDataClient;
  /**
   * At most one of each is outstanding at a time. They follow the chain of authorization, then
   * video info, then thumbnail load.
   */
  CancellableAuthCallback pendingAuthTask;
  CancellableCallback pendingCallback;
  // System tray notification manager
  final RemoteNotificationManager notifier;
  final Resources resources;

  public RemoteSessionManager(Context context,
      RemoteControlProvider remoteControlProvider,
      GDataClient gDataClient,
      ImageClient imageLoader,
      UserAuthorizer userAuthorizer,
      RemotePlaybackListener playbackListener) {
    this.context =
        Preconditions.checkNotNull(context, "context can not be null");
    this.gDataClient =
        Preconditions.checkNotNull(gDataClient, "gDataClient can not be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer,
        "userAuthorizer can not be null");
    this.playbackListener = Preconditions.checkNotNull(playbackListener,
        "remoteControlClientHelper cannot be null");
    this.resources = context.getResources();
    this.videoInfoCallback = new VideoInfoCallback(this, imageLoader);  // requestVideo listener
    this.sessionListener = new RemoteSessionListener(this);  // remote screen events
    this.notifier = new RemoteNotificationManager(this);  // system tray notification
    // Removes any notification still posted under the shared id before this session shows its own.
    this.notifier.cancel();
    // Registered last, after every field is assigned, so any callback reaching this object finds
    // them set.
    remoteControlProvider.addListener(this);
  }

  @Override // RemoteControlListener
  public void onRemoteControlChanged(RemoteControl remoteControl) {
    if (this.remoteControl != null) {  // interested only in the current screen
      // The old screen's events stop here, and its pending requests and now playing info are
      // dropped before switching.
      this.remoteControl.removeObserver(sessionListener);
      this.remoteControl.removeStateObserver(sessionListener);
      cancelPendingRequests();
      resetNowPlaying();
    }
    this.remoteControl = remoteControl;
    if (this.remoteControl != null) {
      this.remoteControl.addObserver(sessionListener);
      this.remoteControl.addStateObserver(sessionListener);
      // Replays the current state, so a screen that is already offline, errored or asleep clears
      // now playing at once.
      this.sessionListener.onStateChanged(remoteControl.getState());
    }
  }

  /**
   * Cancels the notification and clears the now playing information.
   */
  final void resetNowPlaying() {
    notifier.cancel();
    playbackListener.onCleared();
  }

  /**
   * Cancels any pending requests for authentication and video info.
   */
  final void cancelPendingRequests() {
    // Both fields are nulled after cancel, so a second call does nothing.
    if (pendingAuthTask != null) {
      pendingAuthTask.cancel();
      pendingAuthTask = null;
    }
    if (pendingCallback != null) {
      pendingCallback.cancel();
      pendingCallback = null;
    }
  }
}
