package com.ixnerex.youtube.app.ui;

/**
 * Hears the {@link OverlayController} show the TV's playback over the player and take it away.
 */
public interface PlaybackListener {

  /** The TV's playback shows in place of the local player. */
  void onOverlayShown();

  /** The TV's playback is gone; the local player shows again. */
  void onPlayerStopped();
}
