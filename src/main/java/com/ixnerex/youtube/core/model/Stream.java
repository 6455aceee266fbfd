package com.ixnerex.youtube.core.model;

import android.net.Uri;

import java.util.Arrays;

/**
 * One playable encoding of a video: where it is, its quality, its MIME type, whether it is 3D and
 * its length in bytes (0 when unknown). Equal when all of these are equal.
 */
public final class Stream {

  /** Stream qualities; HLS is the adaptive stream of live videos. */
  public enum Quality {
    STREAM_HLS,
    STREAM_720P,
    STREAM_480P,
    STREAM_360P,
    STREAM_240P,
    STREAM_144P,
    UNKNOWN
  }

  public final Uri uri;
  public final Quality quality;
  public final String mimeType;
  public final boolean is3D;
  public final long sizeInBytes;

  private Stream(Builder builder) {
    uri = builder.uri;
    quality = builder.quality;
    mimeType = builder.mimeType;
    is3D = builder.is3D;
    sizeInBytes = builder.sizeInBytes;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Stream)) {
      return false;
    }
    return Arrays.equals(values(), ((Stream) obj).values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  private Object[] values() {
    return new Object[] {uri, quality, mimeType, is3D, sizeInBytes};
  }

  /** Fills a {@link Stream}; the quality is UNKNOWN unless set. */
  public static final class Builder {
    private Uri uri;
    private Quality quality = Quality.UNKNOWN;
    private String mimeType;
    private boolean is3D;
    private long sizeInBytes;

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder quality(Quality quality) {
      this.quality = quality;
      return this;
    }

    public Builder mimeType(String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    public Builder is3D(boolean is3D) {
      this.is3D = is3D;
      return this;
    }

    public Builder sizeInBytes(long sizeInBytes) {
      this.sizeInBytes = sizeInBytes;
      return this;
    }

    public Stream build() {
      return new Stream(this);
    }
  }
}
