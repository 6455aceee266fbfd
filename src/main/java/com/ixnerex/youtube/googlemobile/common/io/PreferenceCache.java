/*
 * Keeps all preference entries in one Hashtable that is loaded lazily from the store's session
 * entry Preferences and written back whole by save. put and get trigger the load; put marks the
 * cache dirty, and save writes only when it is dirty. The record uses a DataOutputStream layout:
 * an unsigned 16-bit count, then for each entry a modified-UTF key, a 16-bit length and the bytes.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import com.ixnerex.youtube.core.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PreferenceCache
{
  private final PersistentStore store;
  private Hashtable entries = null;
  private boolean dirty = false;

  public PreferenceCache(PersistentStore paramPersistentStore)
  {
    this.store = paramPersistentStore;
  }

  /**
   * Reads exactly count entries, so padding after them is ignored and an all-zero record yields no
   * entries. A truncated record is logged, and the entries read so far are returned.
   */
  private static Hashtable deserialize(byte[] paramArrayOfByte)
  {
    DataInputStream localDataInputStream = new DataInputStream(new ByteArrayInputStream(paramArrayOfByte));
    Hashtable localHashtable = new Hashtable();
    try
    {
      for (int i = localDataInputStream.readUnsignedShort(); i > 0; i--)
      {
        String str = localDataInputStream.readUTF();
        byte[] arrayOfByte = new byte[localDataInputStream.readUnsignedShort()];
        localDataInputStream.readFully(arrayOfByte);
        localHashtable.put(str, arrayOfByte);
      }
    }
    catch (IOException localIOException)
    {
      L.error("FLASH", localIOException);
    }
    return localHashtable;
  }

  private synchronized void load()
  {
    if (this.entries == null)
    {
      byte[] arrayOfByte = this.store.getSession("Preferences");
      if (arrayOfByte != null)
      {
        this.entries = deserialize(arrayOfByte);
      }
      else
      {
        // First use reserves 2000 zero bytes, which deserialize reads as zero entries.
        this.store.putSession(new byte[2000], "Preferences");
        this.entries = new Hashtable();
      }
      this.dirty = false;
    }
  }

  public final synchronized void save()
  {
    if (this.dirty)
    {
      try
      {
        Hashtable localHashtable = this.entries;
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        // Counts and value lengths must fit in 16 bits, since deserialize reads them back
        // unsigned.
        localDataOutputStream.writeShort(localHashtable.size());
        Enumeration localEnumeration = localHashtable.keys();
        while (localEnumeration.hasMoreElements())
        {
          String str = (String)localEnumeration.nextElement();
          byte[] arrayOfByte2 = (byte[])localHashtable.get(str);
          if (arrayOfByte2 == null)
            arrayOfByte2 = new byte[0];
          localDataOutputStream.writeUTF(str);
          localDataOutputStream.writeShort(arrayOfByte2.length);
          localDataOutputStream.write(arrayOfByte2);
        }
        byte[] arrayOfByte1 = localByteArrayOutputStream.toByteArray();
        // small records are padded to the 2000 bytes reserved on first load
        if (arrayOfByte1.length <= 2000)
        {
          byte[] arrayOfByte3 = new byte[2000];
          System.arraycopy(arrayOfByte1, 0, arrayOfByte3, 0, arrayOfByte1.length);
          arrayOfByte1 = arrayOfByte3;
        }
        this.store.putSession(arrayOfByte1, "Preferences");
      }
      catch (IOException localIOException)
      {
        L.error("FLASH", localIOException);
      }
      // Cleared even after a failed write, so those changes are not retried until another put.
      this.dirty = false;
    }
  }

  public final synchronized boolean put(String paramString, byte[] paramArrayOfByte)
  {
    boolean bool = true;
    load();
    this.dirty = true;
    // Null deletes the key. The result is false only when the key was absent, and the cache is
    // marked dirty either way.
    if (paramArrayOfByte == null)
    {
      if (this.entries.remove(paramString) == null)
        bool = false;
    }
    else
      this.entries.put(paramString, paramArrayOfByte);
    return bool;
  }

  public final synchronized byte[] get(String paramString)
  {
    load();
    return (byte[])this.entries.get(paramString);
  }
}
