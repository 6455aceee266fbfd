package com.ixnerex.youtube.athome.app.common;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

public abstract interface VideoInfoCallback
{
  /**
   * Called with a reply carrying the video info, type code 16 in RpcResultDispatcher.
   */
  public abstract void onResult(AtHomeVideoInfo videoInfo);
}
