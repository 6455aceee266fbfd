/*
 * Tells the dialog's UsernameCallback that the user cancelled when the username dialog is
 * cancelled.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;

final class UsernameCancelListener implements DialogInterface.OnCancelListener {
  final UsernameCreationDialog owner;

  UsernameCancelListener(UsernameCreationDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    owner.callback.onCancelled();
  }
}
