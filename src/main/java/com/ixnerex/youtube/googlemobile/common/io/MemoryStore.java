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
  public final synchronized int putSession(byte[] paramArrayOfByte, String paramString)
  {
    // A null value is stored as an empty array, and the stored length is returned.
    if (paramArrayOfByte == null)
      paramArrayOfByte = new byte[0];
    this.session.put(paramString, paramArrayOfByte);
    return paramArrayOfByte.length;
  }

  @Override
  public final void flush()
  {
  }

  @Override
  public final boolean put(String paramString, byte[] paramArrayOfByte)
  {
    // Null removes the key, since Hashtable rejects null values; the result is always true.
    if (paramArrayOfByte == null)
      this.persistent.remove(paramString);
    else
      this.persistent.put(paramString, paramArrayOfByte);
    return true;
  }

  @Override
  public final byte[] get(String paramString)
  {
    return (byte[])this.persistent.get(paramString);
  }

  @Override
  public final byte[] getSession(String paramString)
  {
    return (byte[])this.session.get(paramString);
  }
}
