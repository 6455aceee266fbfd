package com.ixnerex.youtube.app.remote;

import android.graphics.Bitmap;

/**
 * Listener interface to receive callback on playback events.
 */
public interface RemotePlaybackListener {

  /**
   * Gets called when the YouTube player state changes.
   */
  void onPlayerStateChanged(RemoteControl.RemotePlayerState state);

  /**
   * Gets called when the thumbnail and name of the currently playing YouTube video changes.
   */
  void onNowPlayingChanged(String remoteVideoName, Bitmap remoteVideoPicture);

  /**
   * Gets called when the now playing information is cleared.
   */
  void onCleared();

  /**
   * Gets called when the state of the playback controls changes.
   *
   * @param showControls {@code true} if a video is set on the remote screen
   * @param enableSkip {@code true} if skipping to the next video is allowed
   * @param enableBack {@code true} if going back to the previous video is allowed
   */
  void onControlsChanged(boolean showControls, boolean enableSkip, boolean enableBack);
}
