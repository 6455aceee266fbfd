/*
 * Immutable sizing and cropping settings read by ImageLoader. width sizes the square images,
 * height sizes the wide ones, and thumbnailSize sizes the thumbnails.
 */
package com.ixnerex.youtube.core.loader;

import android.graphics.Bitmap;

public final class ImageConfig {
  public final int width;
  public final int height;
  public final boolean centerCropSquare;
  public final boolean centerCropWide;
  public final Bitmap.Config squareConfig;
  public final Bitmap.Config wideConfig;
  public final int thumbnailSize;

  public ImageConfig(int width, int height, int thumbnailSize, boolean centerCropSquare, boolean centerCropWide)
  {
    // The public constructor passes null for both Bitmap.Config values, so the square and wide
    // converters receive a null config.
    this(width, height, thumbnailSize, centerCropSquare, centerCropWide, null, null);
  }

  private ImageConfig(int width, int height, int thumbnailSize, boolean centerCropSquare, boolean centerCropWide, Bitmap.Config squareConfig, Bitmap.Config wideConfig)
  {
    this.width = width;
    this.height = height;
    this.centerCropSquare = centerCropSquare;
    this.centerCropWide = centerCropWide;
    this.squareConfig = squareConfig;
    this.wideConfig = wideConfig;
    this.thumbnailSize = thumbnailSize;
  }
}
