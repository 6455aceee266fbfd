package com.ixnerex.youtube.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.ixnerex.youtube.core.model.LiveEvent;

import java.util.Date;

/**
 * Dates as the lists show them, in the system's words: how long ago, or when a live event
 * starts.
 */
public final class DateFormatter {

  private DateFormatter() {
  }

  /** Like "3 days ago"; null when there is no date. */
  public static String formatAge(Date date, Resources resources) {
    if (date == null) {
      return null;
    }
    return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS).toString();
  }

  /** The start date and time of an upcoming event, otherwise how long ago it started. */
  public static String formatLiveEventTime(Context context, LiveEvent event) {
    if (event.isUpcoming()) {
      return DateUtils.formatDateTime(context, event.start.getTime(),
          DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
    return formatAge(event.start, context.getResources());
  }
}
