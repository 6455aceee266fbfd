package com.ixnerex.youtube.app.ui;

import android.view.KeyEvent;

import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.core.Analytics;

/**
 * Sends the media keys to the TV screen while a remote control is connected: play/pause, play,
 * pause and next. The screen takes the key on its way down; its way up is then consumed too.
 * Other keys, or any key without a connected remote, are left to the activity.
 */
public final class RemoteKeyHandler {

  private final Analytics analytics;
  private final boolean enabled;
  private RemoteControl remoteControl;

  public RemoteKeyHandler(Analytics analytics, boolean enabled) {
    this.analytics = analytics;
    this.enabled = enabled;
  }

  public void setRemoteControl(RemoteControl remoteControl) {
    this.remoteControl = remoteControl;
  }

  public void clearRemoteControl() {
    remoteControl = null;
  }

  public boolean handleKeyDown(int keyCode) {
    if (!takesKey(keyCode)) {
      return false;
    }
    analytics.trackEvent("RemoteKey", KeyEvent.keyCodeToString(keyCode));
    switch (keyCode) {
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        if (remoteControl.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING) {
          remoteControl.pause();
        } else {
          remoteControl.play();
        }
        break;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        remoteControl.play();
        break;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        remoteControl.pause();
        break;
      default:
        remoteControl.next();
        break;
    }
    return true;
  }

  public boolean handleKeyUp(int keyCode) {
    return takesKey(keyCode);
  }

  private boolean takesKey(int keyCode) {
    if (!enabled || remoteControl == null || !remoteControl.isConnected()) {
      return false;
    }
    return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT;
  }
}
