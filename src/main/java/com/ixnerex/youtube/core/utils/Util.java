package com.ixnerex.youtube.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for device facts, preferences, toasts and formatting.
 */
public final class Util {

  private static final long RECENT_MILLIS = 24L * 60 * 60 * 1000;

  private Util() {
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * Whether this is an S2 device (the dual-screen Sony tablet, models SGPT21x): landscape only,
   * with the s2_ layouts.
   */
  public static boolean isS2Device() {
    return Build.MODEL != null && Build.MODEL.startsWith("SGPT21");
  }

  /** A low-memory device, which plays only the lowest qualities. */
  public static boolean isLowRamDevice(Context context) {
    return getSdkVersion() >= Build.VERSION_CODES.KITKAT && ((ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE)).isLowRamDevice();
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static boolean isXLargeScreen(Context context) {
    return (context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  /** Devices without a touch screen click list items with keys or a trackball. */
  public static boolean supportsNonTouchClicks(PackageManager packageManager) {
    return !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
  }

  @SuppressWarnings("deprecation")
  public static boolean isBackgroundDownloadAllowed(Context context) {
    return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getBackgroundDataSetting();
  }

  /** The country of the context's locale, as toCountryCode gives it. */
  public static String getCountry(Context context) {
    return toCountryCode(context.getResources().getConfiguration().locale.getCountry());
  }

  /** An upper-case ISO 3166 code, or null when there is no country. */
  public static String toCountryCode(String country) {
    return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US);
  }

  /** An ISO 639 code with Java's old codes (iw, in, ji) replaced, or null when there is none. */
  public static String toLanguageCode(String language) {
    if (TextUtils.isEmpty(language)) {
      return null;
    }
    if (language.equals("iw")) {
      return "he";
    } else if (language.equals("in")) {
      return "id";
    } else if (language.equals("ji")) {
      return "yi";
    }
    return language;
  }

  public static void applyChanges(SharedPreferences.Editor editor) {
    if (getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
      editor.apply();
    } else {
      editor.commit();
    }
  }

  public static void showToast(Context context, int resId, int duration) {
    Toast.makeText(context, resId, duration).show();
  }

  public static void showToast(Context context, String text, int duration) {
    Toast.makeText(context, text, duration).show();
  }

  public static float pxToSp(float px, Resources resources) {
    return px / resources.getDisplayMetrics().scaledDensity;
  }

  public static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /** A copy of the array with the given length and the same component type. */
  public static Object[] copyOf(Object[] original, int length) {
    Object[] copy = (Object[]) Array.newInstance(original.getClass().getComponentType(), length);
    System.arraycopy(original, 0, copy, 0, Math.min(original.length, length));
    return copy;
  }

  /** Seconds as m:ss, or h:mm:ss from an hour up. */
  public static String formatDuration(int seconds) {
    int hours = seconds / 3600;
    int minutes = seconds / 60 % 60;
    int secs = seconds % 60;
    return hours > 0
        ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        : String.format(Locale.US, "%d:%02d", minutes, secs);
  }

  /** Whether the date lies within the last day. */
  public static boolean isRecent(Date date) {
    return date != null && System.currentTimeMillis() - date.getTime() < RECENT_MILLIS;
  }

  /** The object serialized and Base64 encoded, to keep in a string preference. */
  public static String serialize(Serializable object) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(object);
    out.close();
    return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
  }

  public static Object deserialize(String serialized) throws IOException {
    ObjectInputStream in = new ObjectInputStream(
        new ByteArrayInputStream(Base64.decode(serialized, Base64.DEFAULT)));
    try {
      return in.readObject();
    } catch (ClassNotFoundException e) {
      throw new IOException(e.toString());
    } finally {
      in.close();
    }
  }
}
