package com.ixnerex.youtube.core.converter.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.ResponseConverter;

/**
 * Decodes image bytes into a Bitmap. At a size, the image is scaled down so that its longer side
 * is the size or, with centerCrop, cut to the centred size x size square of the image scaled so
 * that its shorter side is the size. cacheResult tells whether the caller caches the result; the
 * decoding is the same either way.
 */
public final class BitmapConverter implements ResponseConverter {

  private final int size;
  private final boolean centerCrop;
  private final Bitmap.Config config;

  /** Decodes at full size. */
  public BitmapConverter(boolean cacheResult) {
    this(0, false, cacheResult, null);
  }

  public BitmapConverter(int size, boolean centerCrop, boolean cacheResult, Bitmap.Config config) {
    this.size = size;
    this.centerCrop = centerCrop;
    this.config = config;
  }

  @Override
  public Object convert(Object response) throws ConverterException {
    byte[] bytes = (byte[]) response;
    BitmapFactory.Options options = new BitmapFactory.Options();
    if (config != null) {
      options.inPreferredConfig = config;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    if (bitmap == null) {
      throw new ConverterException("not an image");
    }
    if (size <= 0) {
      return bitmap;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (centerCrop) {
      int side = Math.min(width, height);
      Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
      return Bitmap.createScaledBitmap(square, size, size, true);
    }
    int longer = Math.max(width, height);
    if (longer <= size) {
      return bitmap;
    }
    return Bitmap.createScaledBitmap(bitmap, width * size / longer, height * size / longer, true);
  }
}
