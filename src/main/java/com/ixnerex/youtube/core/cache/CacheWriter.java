package com.ixnerex.youtube.core.cache;

/**
 * Writes a response into a cache, possibly as several entries.
 */
public interface CacheWriter {

  void write(Object key, Object value, Cache cache);
}
