/*
 * Checks each edit to the username field. Empty text clears the status, hides the spinner and
 * disables OK. Text of only letters and digits shows the loading state and schedules a check 500
 * ms later, replacing any pending one. Any other text shows the invalid-username message.
 */
package com.ixnerex.youtube.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixnerex.youtube.R;

final class UsernameTextWatcher implements TextWatcher {
  final UsernameCreationDialog owner;

  UsernameTextWatcher(UsernameCreationDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // ignore
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // ignore
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (TextUtils.isEmpty(editable.toString())) {
      owner.statusText.setText(null);
      owner.loadingBar.setVisibility(View.GONE);
      owner.setOkButtonEnabled(false);
    } else {
      if (UsernameCreationDialog.VALID_USERNAME_PATTERN
          .matcher(editable.toString()).matches()) {
        owner.showLoading();
        final String currentText = owner.usernameInput.getEditableText().toString();
        // Clearing pending callbacks means only the last edit within 500 ms sends a request.
        // Typing "a", "b", "c" quickly leads to one check, for "abc".
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler.postDelayed(new UsernameCheckRunnable(owner, currentText), 500);
      } else {
        String invalidText = owner.activity.getString(
            R.string.create_username_invalid_username_message);
        owner.showStatus(invalidText);
      }
    }
  }
}
