/*
 * When the comment dialog appears, focuses its edit box and asks the input method to show the
 * keyboard, so typing can start at once. SHOW_IMPLICIT marks the request as not directly asked for
 * by the user, and a missing input service is simply skipped.
 */
package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CommentDialogShowListener implements DialogInterface.OnShowListener {
    final CommentsSection owner;
    final EditText editText;

    CommentDialogShowListener(CommentsSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
