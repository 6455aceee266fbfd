/*
 * No-op RemotePlaybackListener: all four callbacks ignore their arguments. It can be passed
 * wherever a listener is required but no playback updates are wanted.
 */
package com.ixnerex.youtube.app.remote;

import android.graphics.Bitmap;

public final class EmptyRemotePlaybackListener implements RemotePlaybackListener {
  @Override
  public final void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {}
  @Override
  public final void onNowPlayingChanged(String remoteVideoName, Bitmap remoteVideoPicture) {}
  @Override
  public final void onCleared() {}
  @Override
  public final void onControlsChanged(boolean showControls, boolean enableSkip, boolean enableBack) {}
}
