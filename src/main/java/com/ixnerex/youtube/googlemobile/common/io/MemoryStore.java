/*
 * PersistentStore kept in two in-memory Hashtables, so nothing outlives the object and flush has
 * nothing to do.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.util.Hashtable;

public final class MemoryStore
  implements PersistentStore
{
  private final Hashtable persistent = new Hashtable();
  private Hashtable session = new Hashtable();

  @Override
  public final synchronized int putSession(byte[] data, String key)
  {
    // A null value is stored as an empty array, and the stored length is returned.
    if (data == null)
      data = new byte[0];
    this.session.put(key, data);
    return data.length;
  }

  @Override
  public final void flush()
  {
  }

  @Override
  public final boolean put(String key, byte[] data)
  {
    // Null removes the key, since Hashtable rejects null values; the result is always true.
    if (data == null)
      this.persistent.remove(key);
    else
      this.persistent.put(key, data);
    return true;
  }

  @Override
  public final byte[] get(String key)
  {
    return (byte[])this.persistent.get(key);
  }

  @Override
  public final byte[] getSession(String key)
  {
    return (byte[])this.session.get(key);
  }
}
