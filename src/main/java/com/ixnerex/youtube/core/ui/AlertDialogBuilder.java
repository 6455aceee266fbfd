/*
 * Extends the platform AlertDialog.Builder without changes, building from the given context.
 */
package com.ixnerex.youtube.core.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's alert dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

  public AlertDialogBuilder(Context context) {
    super(context);
  }
}
