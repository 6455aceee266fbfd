/*
 * Record store interface: openWriter and writeEntry for writing, openReader with readInt,
 * readString and readLong for reading, and close to release it.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract interface RecordStream
{
  public abstract DataOutputStream openWriter();

  public abstract void writeEntry(String paramString1, String paramString2);

  public abstract DataInputStream openReader()
    throws IOException;

  public abstract int readInt()
    throws IOException;

  public abstract String readString()
    throws IOException;

  public abstract long readLong()
    throws IOException;

  public abstract void close();
}
