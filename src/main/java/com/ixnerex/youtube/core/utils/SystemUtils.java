package com.ixnerex.youtube.core.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Questions about what the system offers.
 */
public final class SystemUtils {

  private SystemUtils() {
  }

  /**
   * The feedback dialog offers a bug report, so it is shown only where an activity takes
   * ACTION_BUG_REPORT.
   */
  public static boolean canShowFeedbackDialog(Context context) {
    return !context.getPackageManager()
        .queryIntentActivities(new Intent(Intent.ACTION_BUG_REPORT), 0).isEmpty();
  }
}
