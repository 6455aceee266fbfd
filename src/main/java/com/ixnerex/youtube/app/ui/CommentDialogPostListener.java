/*
 * Handles the positive button of the comment dialog built by CommentsSection. It trims the
 * dialog's text, and if at least two characters remain it posts them to the owner's video under
 * the owner's sign-in. The result goes to the owner's onSuccess or onFailure. Shorter text shows
 * an error and puts the trimmed text back.
 */
package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.CallbackWrapper;

final class CommentDialogPostListener implements DialogInterface.OnClickListener {
    final CommentsSection owner;
    final EditText editText;

    CommentDialogPostListener(CommentsSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String commentText = editText.getText().toString().trim();
        if (commentText.length() >= 2) {
            owner.analytics.trackEvent("Comment");
            owner.gdataClient.addComment(owner.video.commentsUri, owner.userAuth, commentText,
                    CallbackWrapper.wrap(owner.activity, owner));
            editText.setText(null);
            editText.clearFocus();
            ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            owner.errorHelper.showError(R.string.comment_too_short);
            editText.setText(commentText);
        }
    }
}
