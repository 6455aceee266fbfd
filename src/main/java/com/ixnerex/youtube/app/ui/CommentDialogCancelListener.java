/*
 * Handles the comment dialog's negative button: it cancels the dialog and empties the dialog's
 * edit box.
 */
package com.ixnerex.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class CommentDialogCancelListener implements DialogInterface.OnClickListener {
    final CommentsSection owner;
    final EditText editText;

    CommentDialogCancelListener(CommentsSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        editText.setText(null);
    }
}
