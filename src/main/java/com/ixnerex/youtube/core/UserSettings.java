package com.ixnerex.youtube.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.utils.Util;

/**
 * How lists show their items on this device: the title typeface, whether durations show, and
 * whether the HD badge shows.
 */
public final class UserSettings {

  private final Typeface typeface;
  private final boolean showDuration;

  public UserSettings(Resources resources) {
    typeface = Typeface.create(resources.getString(R.string.title_typeface), Typeface.NORMAL);
    showDuration = resources.getBoolean(R.bool.show_duration);
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public boolean shouldShowDuration() {
    return showDuration;
  }

  /** Whether video badges include the HD flag: not on low-memory devices, which play no HD. */
  public boolean getBadgeConfig(Context context) {
    return !Util.isLowRamDevice(context);
  }
}
