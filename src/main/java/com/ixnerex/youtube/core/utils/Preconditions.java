/*
 * Checks a value and throws at once when it fails: null references give NullPointerException, bad
 * arguments IllegalArgumentException, bad state IllegalStateException. The reference and string
 * checks return their input, so a constructor can check and assign in one step, as HdmiReceiver
 * does.
 */
package com.ixnerex.youtube.core.utils;

import android.text.TextUtils;

/**
 * Argument and state checks that throw at once on a bad value.
 */
public final class Preconditions {

  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * The message becomes the thrown exception's detail message.
   */
  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  /** Throws IllegalArgumentException when the string is null or empty. */
  public static String checkNotEmpty(String string, String message) {
    // A null string also fails here, with IllegalArgumentException rather than
    // NullPointerException.
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException(message);
    }
    return string;
  }

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  public static void checkState(boolean expression, String message) {
    if (!expression) {
      throw new IllegalStateException(message);
    }
  }
}
