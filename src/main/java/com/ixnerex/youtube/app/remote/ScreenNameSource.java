package com.ixnerex.youtube.app.remote;

/**
 * Source for the remote screen name value.
 */
public interface ScreenNameSource {
  /**
   * @return name of the remote screen
   */
  String getScreenName();
}
