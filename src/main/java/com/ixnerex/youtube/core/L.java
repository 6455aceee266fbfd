package com.ixnerex.youtube.core;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag. The calls without a message log
 * the calling class and method.
 */
public final class L {

  private static final String TAG = "Tube";

  private L() {
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void log(String message) {
    Log.i(TAG, message);
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void debug() {
    Log.d(TAG, caller());
  }

  public static void trace(String message) {
    Log.v(TAG, message);
  }

  public static void trace() {
    Log.v(TAG, caller());
  }

  private static String caller() {
    // [0] is caller(), [1] the L method, [2] the code that called L.
    StackTraceElement element = new Throwable().getStackTrace()[2];
    return element.getClassName() + "." + element.getMethodName();
  }
}
