/*
 * Runs when a playlist dialog button is pressed. For the positive button it reads the name field
 * and the private checkbox, and asks the owner's authorizer to authorize. A CreatePlaylistCallback
 * then creates the playlist. Other buttons and blank names do nothing.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnerex.youtube.googlemobile.common.util.text.StringUtil;

/**
 * Starts an asyncronous request to create a playlist on the user's account with the given name.
 */
final class PlaylistNameClickListener implements DialogInterface.OnClickListener {
  final PlaylistDialogFactory owner;

  private final PlaylistCreatedListener callback;

  private final CheckBox privateCheckBox;

  private final EditText nameInput;

  PlaylistNameClickListener(PlaylistDialogFactory owner, EditText nameInput, CheckBox privateCheckBox, PlaylistCreatedListener callback) {
    this.owner = owner;
    this.nameInput = nameInput;
    this.privateCheckBox = privateCheckBox;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // Trimming turns a name of only spaces into an empty string, which is dropped. "  Mix " is
      // sent as "Mix".
      String playlistName = nameInput.getText().toString().trim();
      if (!StringUtil.isNullOrEmpty(playlistName)) {
        owner.authorizer.authorize(owner.activity,
            new CreatePlaylistCallback(owner, playlistName, !privateCheckBox.isChecked(), callback));
      }
    }
  }
}
