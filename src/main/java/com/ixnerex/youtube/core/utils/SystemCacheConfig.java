/*
 * Reads the real clocks: System.currentTimeMillis for wall time, and SystemClock.elapsedRealtime,
 * which keeps counting through deep sleep.
 */
package com.ixnerex.youtube.core.utils;

import android.os.SystemClock;

/**
 * The system clock.
 */
public final class SystemCacheConfig implements CacheConfig {

  @Override
  public long currentMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public long elapsedMillis() {
    return SystemClock.elapsedRealtime();
  }
}
