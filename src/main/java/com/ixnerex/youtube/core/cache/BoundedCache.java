package com.ixnerex.youtube.core.cache;

/**
 * A cache in memory that holds at most maxSize entries and drops the oldest written one first;
 * reads do not keep an entry.
 */
public final class BoundedCache extends MemoryCache {

  public BoundedCache(int maxSize) {
    super(maxSize, false);
  }
}
