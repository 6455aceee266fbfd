/*
 * When the username dialog is dismissed, removes managed dialog 1003 from the activity, so a later
 * showDialog for that id builds a new one.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;

final class UsernameDismissListener implements DialogInterface.OnDismissListener {
  final UsernameCreationDialog owner;

  UsernameDismissListener(UsernameCreationDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    owner.activity.removeDialog(1003); // clean up dialog when done with it
  }
}
