package com.ixnerex.youtube.app.ui;

/**
 * The watch screen's local player, as the {@link OverlayController} needs it: when the video
 * goes to a TV, the local player must stop playing.
 */
public interface PlayerStateListener {

  /** A TV plays the video: the local player idles. */
  void onPlayerIdle();
}
