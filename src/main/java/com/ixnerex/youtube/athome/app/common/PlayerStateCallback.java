package com.ixnerex.youtube.athome.app.common;

public abstract interface PlayerStateCallback
{
  /**
   * Called with the reply to AtHomeController.getPlayerState.
   */
  public abstract void onResult(AtHomePlayerState state);
}
