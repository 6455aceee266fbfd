package com.ixnerex.youtube.core.utils;

import android.os.SystemClock;

/**
 * The system clock.
 */
public final class DefaultClock implements Clock {

  @Override
  public long currentMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public long elapsedMillis() {
    return SystemClock.elapsedRealtime();
  }
}
