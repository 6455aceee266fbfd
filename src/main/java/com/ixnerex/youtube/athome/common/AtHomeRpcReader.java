package com.ixnerex.youtube.athome.common;

import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

/**
 * Reads the values of an RpcData, with a default for a missing int or boolean.
 */
public final class AtHomeRpcReader {

  private final RpcData data;

  public AtHomeRpcReader(RpcData data) {
    this.data = data;
  }

  public String getString(String key) {
    return data.getString(key);
  }

  public int getInt(String key, int defaultValue) {
    return data.containsKey(key) ? data.getInteger(key) : defaultValue;
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return data.containsKey(key) ? data.getBoolean(key) : defaultValue;
  }

  public Object getFlattenable(String key, Flattenable.Creator creator) {
    return data.getFlattenable(key, creator);
  }
}
