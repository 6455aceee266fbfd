package com.ixnerex.youtube.app.remote;

/**
 * Callback interface receiving an int value.
 */
public interface IntCallback {

  /**
   * Delivers a single int result; what the value means depends on the caller.
   */
  void onValue(int value);

}
