package com.ixnerex.youtube.core.player;

/**
 * Why the Director cannot play the video; the message is the one to show.
 */
public class DirectorException extends Exception {

  public enum ErrorReason {
    /** The video could not be loaded. */
    REQUEST_FAILED,
    /** The video is not in a playable state. */
    NOT_PLAYABLE,
    /** The video has no stream this player plays. */
    NO_STREAM,
    /** The media player failed. */
    PLAYBACK_FAILED
  }

  public final ErrorReason reason;

  public DirectorException(ErrorReason reason, String message) {
    super(message);
    this.reason = reason;
  }
}
