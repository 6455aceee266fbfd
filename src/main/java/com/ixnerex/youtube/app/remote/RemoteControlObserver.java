package com.ixnerex.youtube.app.remote;

import java.util.List;

/**
 * Hears the changes of a remote screen. onStateChanged reaches only the observers added with
 * RemoteControl.addStateObserver; the others reach those added with addObserver.
 */
public interface RemoteControlObserver {

  /** The video the screen plays, or null when it plays none. */
  void onVideoIdChanged(String videoId);

  void onStateChanged(RemoteControl.State state);

  /** The connection to the screen ended. */
  void onConnectionLost();

  void onPlayerStateChanged(RemoteControl.RemotePlayerState state);

  /** True while a command is sent and the screen has not answered yet. */
  void onLoadingChanged(boolean loading);

  /** The ids of the videos in the screen's queue. */
  void onQueueChanged(List queue);
}
