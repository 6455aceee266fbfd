package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * What the device's screen can show: 720p streams are worth it only on a screen whose shorter
 * side has at least 720 pixels.
 */
public final class StreamConstraints {

  /** Whether 720p streams are allowed on the context's screen. */
  public boolean forContext(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return Math.min(metrics.widthPixels, metrics.heightPixels) >= 720;
  }
}
