package com.ixnerex.youtube.core.utils;

/**
 * The clock that caches and schedulers read: wall time, and time since boot.
 */
public interface CacheConfig {

  /** Wall clock time in milliseconds. */
  long currentMillis();

  /** Milliseconds since boot, for ELAPSED_REALTIME alarms. */
  long elapsedMillis();
}
