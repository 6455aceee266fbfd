/*
 * Static stream helpers: null-tolerant close methods that swallow IOException, and a buffered
 * copy.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils
{
  private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  /**
   * Does nothing for null; RecordStream.close declares no exception to catch.
   */
  public static void closeRecords(RecordStream paramRecordStream)
  {
    if (paramRecordStream != null)
      paramRecordStream.close();
  }

  public static void closeInput(InputStream paramInputStream)
  {
    if (paramInputStream != null)
    {
      try
      {
        paramInputStream.close();
      }
      catch (IOException localIOException)
      {
        // ignored
      }
    }
  }

  public static void copy(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    // Copies 512 bytes at a time until read returns -1. Neither stream is flushed or closed, and a
    // read of 0 simply loops.
    byte[] arrayOfByte = new byte[512];
    while (true)
    {
      int i = paramInputStream.read(arrayOfByte);
      if (i == -1)
        break;
      paramOutputStream.write(arrayOfByte, 0, i);
    }
  }

  public static void closeOutput(OutputStream paramOutputStream)
  {
    if (paramOutputStream != null)
    {
      try
      {
        paramOutputStream.close();
      }
      catch (IOException localIOException)
      {
        // ignored
      }
    }
  }
}
