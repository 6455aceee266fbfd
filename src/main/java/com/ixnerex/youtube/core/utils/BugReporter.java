package com.ixnerex.youtube.core.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a bug report to the system's bug report activity.
 */
public final class BugReporter {

  private BugReporter() {
  }

  public static void sendBugReport(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_BUG_REPORT));
  }
}
