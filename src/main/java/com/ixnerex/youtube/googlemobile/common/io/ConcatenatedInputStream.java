/*
 * Presents several InputStreams as one, read in array order. index marks the current stream. When
 * that stream ends, advance closes it, clears its slot and moves on, and after the last one
 * streams becomes null, which every method treats as end of input. Methods are synchronized on the
 * instance.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

public final class ConcatenatedInputStream extends InputStream
{
  /**
   * Null after close or once every stream is used; slots before index are already closed and
   * cleared.
   */
  InputStream[] streams = null;
  int index = 0;

  public ConcatenatedInputStream(InputStream first, InputStream second)
  {
    this(new InputStream[] { first, second });
  }

  public ConcatenatedInputStream(InputStream first, InputStream second, InputStream third)
  {
    this(new InputStream[] { first, second, third });
  }

  public ConcatenatedInputStream(InputStream[] streams)
  {
    this.streams = streams;
  }

  private InputStream currentStream()
  {
    if ((this.streams != null) && (this.index < this.streams.length))
      return this.streams[this.index];
    return null;
  }

  private void advance()
  {
    if ((this.streams != null) && (this.index < this.streams.length))
    {
      try
      {
        this.streams[this.index].close();
      }
      catch (IOException e)
      {
        // ignored; the stream is dropped anyway
      }
      this.streams[this.index++] = null;
      // Dropping the array after the last stream gives the same state as close.
      if (this.index >= this.streams.length)
        this.streams = null;
    }
  }

  @Override
  public final synchronized int available()
    throws IOException
  {
    // Counts only the current stream, so it can understate the bytes left; returns 0 at the end.
    InputStream stream = currentStream();
    int count;
    if (stream != null)
      count = stream.available();
    else
      count = 0;
    return count;
  }

  /**
   * Closes every stream not yet closed and goes on past failures, then throws one message-less
   * IOException if any close failed. Later calls do nothing.
   */
  @Override
  public final synchronized void close()
    throws IOException
  {
    if (this.streams != null)
    {
      int failed = 0;
      while (this.index < this.streams.length)
      {
        try
        {
          this.streams[this.index].close();
        }
        catch (IOException e)
        {
          failed = 1;
        }
        this.index = (1 + this.index);
      }
      this.streams = null;
      if (failed == 1)
        throw new IOException();
    }
  }

  @Override
  public final synchronized int read()
    throws IOException
  {
    // Passes over exhausted streams; returns -1 only when all are used.
    int value = -1;
    while (true)
    {
      InputStream stream = currentStream();
      if (stream == null)
        break;
      value = stream.read();
      if (value != -1)
        break;
      advance();
    }
    return value;
  }

  /**
   * Keeps reading across stream boundaries until len bytes arrive or input ends, so it may block
   * rather than return a short count. Example: streams of 3 and 5 bytes with len 6 give 6, three
   * from each. Returns -1 only if nothing was read, and len 0 returns 0 before the bounds check.
   */
  @Override
  public final synchronized int read(byte[] buffer, int off, int len)
    throws IOException
  {
    int total;
    if (buffer == null)
      throw new NullPointerException();
    if (len == 0)
    {
      total = 0;
    }
    else if (((off < 0) || (len < 0) || (off + len > buffer.length)))
    {
      throw new ArrayIndexOutOfBoundsException();
    }
    else if (((this.streams == null) || (this.index >= this.streams.length)))
    {
      total = -1;
    }
    else
    {
      total = 0;
      if (len != 0)
        while (len > 0)
        {
          InputStream stream = currentStream();
          if (stream == null)
            break;
          int count = stream.read(buffer, off, len);
          if (count != -1)
          {
            off += count;
            len -= count;
            total += count;
          }
          else
          {
            advance();
          }
        }
      if (total == 0)
        return -1;
    }
    return total;
  }

  /**
   * Total skipped across streams; 0 for a non-positive count or at the end.
   */
  @Override
  public final synchronized long skip(long count)
    throws IOException
  {
    long skipped = 0L;
    if ((this.streams != null) && (this.index < this.streams.length) && (count > 0L))
    {
      skipped = 0L;
      while (count > 0L)
      {
        InputStream stream = currentStream();
        if (stream == null)
          break;
        long step = stream.skip(count);
        if (step == 0L)
        {
          // skip made no progress: probe with a single read to tell end of stream apart
          if (stream.read() != -1)
          {
            // The probe consumed a byte, so it counts as skipped.
            skipped += 1L;
            count -= 1L;
          }
          else
          {
            advance();
          }
        }
        else
        {
          skipped += step;
          count -= step;
        }
      }
    }
    return skipped;
  }
}
