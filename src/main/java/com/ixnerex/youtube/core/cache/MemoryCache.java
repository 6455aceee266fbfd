package com.ixnerex.youtube.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache in memory that holds at most maxSize entries and drops the least recently used one
 * first.
 */
public class MemoryCache implements Cache {

  private final Map<Object, Object> entries;

  public MemoryCache(int maxSize) {
    this(maxSize, true);
  }

  /** With accessOrder false a read does not renew an entry, so the oldest written goes first. */
  MemoryCache(final int maxSize, boolean accessOrder) {
    entries = new LinkedHashMap<Object, Object>(16, 0.75f, accessOrder) {
      @Override
      protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
      }
    };
  }

  @Override
  public synchronized Object get(Object key) {
    return entries.get(key);
  }

  @Override
  public synchronized void put(Object key, Object value) {
    entries.put(key, value);
  }

  @Override
  public synchronized void remove(Object key) {
    entries.remove(key);
  }
}
