package com.ixnerex.youtube.athome.app.common;

public abstract interface ScreenNameCallback
{
  /**
   * Called with the reply to AtHomeController.getScreenName.
   */
  public abstract void onResult(String name);
}
