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

  public ConcatenatedInputStream(InputStream paramInputStream1, InputStream paramInputStream2)
  {
    this(new InputStream[] { paramInputStream1, paramInputStream2 });
  }

  public ConcatenatedInputStream(InputStream paramInputStream1, InputStream paramInputStream2, InputStream paramInputStream3)
  {
    this(new InputStream[] { paramInputStream1, paramInputStream2, paramInputStream3 });
  }

  public ConcatenatedInputStream(InputStream[] paramArrayOfInputStream)
  {
    this.streams = paramArrayOfInputStream;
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
      catch (IOException localIOException)
      {
        // ignored; the stream is dropped anyway
      }
      InputStream[] arrayOfInputStream = this.streams;
      int i = this.index;
      this.index = (i + 1);
      arrayOfInputStream[i] = null;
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
    InputStream localInputStream = currentStream();
    int i;
    if (localInputStream != null)
      i = localInputStream.available();
    else
      i = 0;
    return i;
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
      int i = 0;
      while (this.index < this.streams.length)
      {
        try
        {
          this.streams[this.index].close();
        }
        catch (IOException localIOException)
        {
          i = 1;
        }
        this.index = (1 + this.index);
      }
      this.streams = null;
      if (i == 1)
        throw new IOException();
    }
  }

  @Override
  public final synchronized int read()
    throws IOException
  {
    // Passes over exhausted streams; returns -1 only when all are used.
    int i = -1;
    while (true)
    {
      InputStream localInputStream = currentStream();
      if (localInputStream == null)
        break;
      i = localInputStream.read();
      if (i != -1)
        break;
      advance();
    }
    return i;
  }

  /**
   * Keeps reading across stream boundaries until len bytes arrive or input ends, so it may block
   * rather than return a short count. Example: streams of 3 and 5 bytes with len 6 give 6, three
   * from each. Returns -1 only if nothing was read, and len 0 returns 0 before the bounds check.
   */
  @Override
  public final synchronized int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i;
    if (paramArrayOfByte == null)
      throw new NullPointerException();
    if (paramInt2 == 0)
    {
      i = 0;
    }
    else if (((paramInt1 < 0) || (paramInt2 < 0) || (paramInt1 + paramInt2 > paramArrayOfByte.length)))
    {
      throw new ArrayIndexOutOfBoundsException();
    }
    else if (((this.streams == null) || (this.index >= this.streams.length)))
    {
      i = -1;
    }
    else
    {
      i = 0;
      if (paramInt2 != 0)
        while (paramInt2 > 0)
        {
          InputStream localInputStream = currentStream();
          if (localInputStream == null)
            break;
          int j = localInputStream.read(paramArrayOfByte, paramInt1, paramInt2);
          if (j != -1)
          {
            paramInt1 += j;
            paramInt2 -= j;
            i += j;
          }
          else
          {
            advance();
          }
        }
      if (i == 0)
        return -1;
    }
    return i;
  }

  /**
   * Total skipped across streams; 0 for a non-positive count or at the end.
   */
  @Override
  public final synchronized long skip(long paramLong)
    throws IOException
  {
    long l = 0L;
    if ((this.streams != null) && (this.index < this.streams.length) && (paramLong > 0L))
    {
      l = 0L;
      while (paramLong > 0L)
      {
        InputStream localInputStream = currentStream();
        if (localInputStream == null)
          break;
        long l1 = localInputStream.skip(paramLong);
        if (l1 == 0L)
        {
          // skip made no progress: probe with a single read to tell end of stream apart
          if (localInputStream.read() != -1)
          {
            // The probe consumed a byte, so it counts as skipped.
            l += 1L;
            paramLong -= 1L;
          }
          else
          {
            advance();
          }
        }
        else
        {
          l += l1;
          paramLong -= l1;
        }
      }
    }
    return l;
  }
}
