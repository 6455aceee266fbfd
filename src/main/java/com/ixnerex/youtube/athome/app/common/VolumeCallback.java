package com.ixnerex.youtube.athome.app.common;

public abstract interface VolumeCallback
{
  /**
   * Called with the reply to AtHomeController.getVolume.
   */
  public abstract void onResult(int volume);
}
