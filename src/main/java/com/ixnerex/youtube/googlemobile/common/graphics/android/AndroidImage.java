/*
 * Holds a Bitmap. finalize drops the reference and, for recyclable images that still held one,
 * lowers a class-wide count.
 */
package com.ixnerex.youtube.googlemobile.common.graphics.android;

import android.graphics.Bitmap;

public class AndroidImage
{
  private volatile Bitmap bitmap;
  private boolean recyclable;
  private static volatile int instanceCount = 0;

  @Override
  protected void finalize()
    throws Throwable
  {
    if (!this.recyclable)
    {
      this.bitmap = null;
    }
    else
    {
      Bitmap released;
      // Swapped out under the instance monitor so the count drops at most once per image.
      synchronized (this)
      {
        released = this.bitmap;
        this.bitmap = null;
      }
      if (released != null)
      {
        synchronized (AndroidImage.class)
        {
          if (--instanceCount < 0)
            throw new IllegalStateException();
        }
      }
    }
    super.finalize();
  }

  public static enum AutoScale
  {
    AUTO_SCALE_ENABLED, AUTO_SCALE_DISABLED;
  }
}
