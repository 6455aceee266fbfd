package com.ixnerex.youtube.core.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * An alert dialog that belongs to an activity: its subclasses set their own view and buttons.
 */
public class BaseDialog extends AlertDialog {

  protected BaseDialog(Activity activity) {
    super(activity);
  }
}
