/*
 * Contract for a size and for combining a list of bitmaps into one.
 */
package com.ixnerex.youtube.core.async;

import android.graphics.Bitmap;

import java.util.List;

public interface BitmapProvider {

  int getSize();

  Bitmap createBitmap(List<Bitmap> entries);
}
