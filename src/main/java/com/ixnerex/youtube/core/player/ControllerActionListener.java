package com.ixnerex.youtube.core.player;

/**
 * The user's actions on the player controls: the scrubber (times in milliseconds), the play/pause
 * button, the play and pause keys, and a tap on the overlay.
 */
public interface ControllerActionListener {

  void onScrubStart();

  void onScrubPosition(int position);

  void onScrubEnd(int position);

  void onPlayPauseToggle();

  /** Play: resumes when paused, plays again when ended. */
  void onResumeOrReplay();

  /** Pause, when playing. */
  void onPauseIfPlaying();

  void onOverlayTapped();
}
