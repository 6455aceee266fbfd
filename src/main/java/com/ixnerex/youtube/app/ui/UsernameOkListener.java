/*
 * When OK is pressed, sends a create-username request for the field's current text and shows the
 * loading state, which disables OK. UsernameCreationCallback then dismisses the dialog and reports
 * the result.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;

import com.ixnerex.youtube.core.async.CallbackWrapper;

final class UsernameOkListener implements DialogInterface.OnClickListener {
  final UsernameCreationDialog owner;

  UsernameOkListener(UsernameCreationDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int button) {
    final String username = owner.usernameInput.getText().toString();
    owner.showLoading();
    owner.gdataClient.createUsername(username, owner.userAuth, CallbackWrapper.wrap(owner.activity,
        new UsernameCreationCallback(owner, owner.callback, username)));
  }
}
