package com.ixnerex.youtube.athome.app.common;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

public interface VideoInfoCallback
{
  /**
   * Called with a reply carrying the video info, type code 16 in RpcResultDispatcher.
   */
  void onResult(AtHomeVideoInfo videoInfo);
}
