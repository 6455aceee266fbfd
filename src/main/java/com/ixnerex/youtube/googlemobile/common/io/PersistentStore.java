/*
 * Byte-array storage by string key in two namespaces: put and get for persistent entries, and
 * putSession and getSession for session entries, with flush to push pending writes. putSession
 * takes the data before the key. PersistentStoreException adds an int type code.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;

public interface PersistentStore
{
  int putSession(byte[] data, String key);

  void flush();

  boolean put(String key, byte[] data);

  byte[] get(String key);

  byte[] getSession(String key);

  public static class PersistentStoreException extends IOException
  {
    private final int type;

    public PersistentStoreException(String message, int type)
    {
      super(message);
      this.type = type;
    }

    public int getType()
    {
      return this.type;
    }
  }
}
