package com.ixnerex.youtube.core.cache;

/**
 * Values by key. A caching requester keeps each response here together with the time it was
 * stored, and judges its age itself.
 */
public interface Cache {

  /** The value stored under the key, or null. */
  Object get(Object key);

  void put(Object key, Object value);

  void remove(Object key);
}
