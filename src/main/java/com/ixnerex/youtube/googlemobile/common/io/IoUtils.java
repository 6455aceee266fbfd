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
  public static void closeRecords(RecordStream records)
  {
    if (records != null)
      records.close();
  }

  public static void closeInput(InputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // ignored
      }
    }
  }

  public static void copy(InputStream in, OutputStream out)
    throws IOException
  {
    // Copies 512 bytes at a time until read returns -1. Neither stream is flushed or closed, and a
    // read of 0 simply loops.
    byte[] buffer = new byte[512];
    while (true)
    {
      int count = in.read(buffer);
      if (count == -1)
        break;
      out.write(buffer, 0, count);
    }
  }

  public static void closeOutput(OutputStream out)
  {
    if (out != null)
    {
      try
      {
        out.close();
      }
      catch (IOException e)
      {
        // ignored
      }
    }
  }
}
