package com.ixnerex.youtube.core.player;

/**
 * Hears the user drag a {@link TimeBar}'s scrubber; times are in milliseconds.
 */
public interface TimeBarListener {

  void onScrubStart();

  void onScrubMove(int scrubTime);

  /** The scrubber was let go at scrubTime. */
  void onScrubEnd(int scrubTime);
}
