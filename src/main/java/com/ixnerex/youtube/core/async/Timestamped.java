package com.ixnerex.youtube.core.async;

import java.io.Serializable;

/**
 * A cached value together with the time (CacheConfig.currentMillis) it was stored. Serializable so
 * that a disk cache can keep it when its element is.
 */
public final class Timestamped implements Serializable {

  public final Object element;
  public final long timestamp;

  public Timestamped(Object element, long timestamp) {
    this.element = element;
    this.timestamp = timestamp;
  }
}
