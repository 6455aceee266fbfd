/*
 * Byte-array storage by string key in two namespaces: put and get for persistent entries, and
 * putSession and getSession for session entries, with flush to push pending writes. putSession
 * takes the data before the key. PersistentStoreException adds an int type code.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;

public abstract interface PersistentStore
{
  public abstract int putSession(byte[] paramArrayOfByte, String paramString);

  public abstract void flush();

  public abstract boolean put(String paramString, byte[] paramArrayOfByte);

  public abstract byte[] get(String paramString);

  public abstract byte[] getSession(String paramString);

  public static class PersistentStoreException extends IOException
  {
    private final int type;

    public PersistentStoreException(String paramString, int paramInt)
    {
      super(paramString);
      this.type = paramInt;
    }

    public int getType()
    {
      return this.type;
    }
  }
}
