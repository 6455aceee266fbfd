/*
 * Keeps the Android Context passed at construction in a final field.
 */
package com.ixnerex.youtube.googlemobile.common.graphics.android;

import android.content.Context;

public class ContextHolder
{
  private final Context context;

  public ContextHolder(Context context)
  {
    this.context = context;
  }
}
