package com.ixnerex.youtube.athome.common;

import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

/**
 * Creator of an at-home value, which reads it through an AtHomeRpcReader.
 */
public abstract class AtHomeRpcCreator implements Flattenable.Creator {

  @Override
  public final Object createFromRpcData(RpcData data) {
    return create(new AtHomeRpcReader(data));
  }

  protected abstract Flattenable create(AtHomeRpcReader reader);
}
