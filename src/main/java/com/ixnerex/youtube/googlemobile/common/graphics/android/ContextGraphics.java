/*
 * ContextHolder subclass that only passes the Android Context to its parent.
 */
package com.ixnerex.youtube.googlemobile.common.graphics.android;

import android.content.Context;

public final class ContextGraphics extends ContextHolder
{
  public ContextGraphics(Context context)
  {
    super(context);
  }
}
