package com.ixnerex.youtube.athome.common;

import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

/**
 * The video the at-home player has loaded, as it reports it over RPC.
 */
public final class AtHomeVideoInfo implements Flattenable {

  public static final Flattenable.Creator RPC_CREATOR = new AtHomeRpcCreator() {
    @Override
    protected Flattenable create(AtHomeRpcReader reader) {
      return new AtHomeVideoInfo(reader.getString("videoId"));
    }
  };

  public final String videoId;

  public AtHomeVideoInfo(String videoId) {
    this.videoId = videoId;
  }

  @Override
  public void writeToRpcData(RpcData data) {
    data.putString("videoId", videoId);
  }
}
