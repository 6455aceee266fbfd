package com.ixnerex.youtube.app.ui;

/**
 * Interface for observing status on the watch screen.
 */
public interface StatusListener {

  /** Called when no music information is available for the current video. */
  public void onVisible();
}
