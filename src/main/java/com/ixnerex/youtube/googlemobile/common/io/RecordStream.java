/*
 * Record store interface: openWriter and writeEntry for writing, openReader with readInt,
 * readString and readLong for reading, and close to release it.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface RecordStream
{
  DataOutputStream openWriter();

  void writeEntry(String paramString1, String paramString2);

  DataInputStream openReader()
    throws IOException;

  int readInt()
    throws IOException;

  String readString()
    throws IOException;

  long readLong()
    throws IOException;

  void close();
}
