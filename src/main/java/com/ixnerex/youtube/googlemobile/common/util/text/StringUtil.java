/*
 * Null-or-empty test for strings, which treats both cases the same.
 */
package com.ixnerex.youtube.googlemobile.common.util.text;

/**
 * String checks.
 */
public final class StringUtil {

  private StringUtil() {
  }

  public static boolean isNullOrEmpty(String string) {
    return string == null || string.length() == 0;
  }
}
