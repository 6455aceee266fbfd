package com.ixnerex.youtube.app.remote;

/**
 * Hears which remote control the provider gives: a new screen's, or null when there is none.
 */
public interface RemoteControlListener {

  void onRemoteControlChanged(RemoteControl remoteControl);
}
