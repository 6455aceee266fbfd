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

  public PreferenceCache(PersistentStore store)
  {
    this.store = store;
  }

  /**
   * Reads exactly count entries, so padding after them is ignored and an all-zero record yields no
   * entries. A truncated record is logged, and the entries read so far are returned.
   */
  private static Hashtable deserialize(byte[] record)
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
    Hashtable entries = new Hashtable();
    try
    {
      for (int i = in.readUnsignedShort(); i > 0; i--)
      {
        String key = in.readUTF();
        byte[] value = new byte[in.readUnsignedShort()];
        in.readFully(value);
        entries.put(key, value);
      }
    }
    catch (IOException e)
    {
      L.error("FLASH", e);
    }
    return entries;
  }

  private synchronized void load()
  {
    if (this.entries == null)
    {
      byte[] record = this.store.getSession("Preferences");
      if (record != null)
      {
        this.entries = deserialize(record);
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
        Hashtable table = this.entries;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Counts and value lengths must fit in 16 bits, since deserialize reads them back
        // unsigned.
        out.writeShort(table.size());
        Enumeration keys = table.keys();
        while (keys.hasMoreElements())
        {
          String key = (String)keys.nextElement();
          byte[] value = (byte[])table.get(key);
          if (value == null)
            value = new byte[0];
          out.writeUTF(key);
          out.writeShort(value.length);
          out.write(value);
        }
        byte[] record = bytes.toByteArray();
        // small records are padded to the 2000 bytes reserved on first load
        if (record.length <= 2000)
        {
          byte[] padded = new byte[2000];
          System.arraycopy(record, 0, padded, 0, record.length);
          record = padded;
        }
        this.store.putSession(record, "Preferences");
      }
      catch (IOException e)
      {
        L.error("FLASH", e);
      }
      // Cleared even after a failed write, so those changes are not retried until another put.
      this.dirty = false;
    }
  }

  public final synchronized boolean put(String key, byte[] value)
  {
    boolean result = true;
    load();
    this.dirty = true;
    // Null deletes the key. The result is false only when the key was absent, and the cache is
    // marked dirty either way.
    if (value == null)
    {
      if (this.entries.remove(key) == null)
        result = false;
    }
    else
      this.entries.put(key, value);
    return result;
  }

  public final synchronized byte[] get(String key)
  {
    load();
    return (byte[])this.entries.get(key);
  }
}
