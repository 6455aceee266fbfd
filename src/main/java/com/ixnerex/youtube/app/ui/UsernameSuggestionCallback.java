/*
 * Handles replies to the suggestion requests sent by fetchSuggestions. For the initial request it
 * enables the input whether the call succeeded or failed. A reply is applied only if its request
 * still matches the field, so answers about older text are dropped. Successes go to
 * onSuggestionsLoaded, server response errors show the name as unavailable, and other errors show
 * their message.
 */
package com.ixnerex.youtube.app.ui;

import android.text.TextUtils;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.async.RequestCallback;

import java.util.List;

final class UsernameSuggestionCallback implements RequestCallback {
  final UsernameCreationDialog owner;

  final boolean loadSuggestions;

  UsernameSuggestionCallback(UsernameCreationDialog owner, boolean loadSuggestions) {
    this.owner = owner;
    this.loadSuggestions = loadSuggestions;
  }

  @Override
  public final void onFailure(Object context, Exception e) {
    // The context is the GDataRequest that was sent; its URI carries the hint that was checked.
    GDataRequest request = (GDataRequest) context;
    if (loadSuggestions) {
      // Enabled even when the reply is out of date, so the field cannot stay locked.
      owner.usernameInput.setEnabled(true);
    }
    if (isCurrentRequest(request)) {
      if (e instanceof GDataResponseException) {
        owner.showUnavailable();
      } else {
        owner.showStatus(owner.errorHelper.getErrorMessage(e));
      }
    }
  }

  @Override
  public final void onSuccess(Object context, Object item) {
    GDataRequest request = (GDataRequest) context;
    @SuppressWarnings("unchecked")
    List<String> suggestions = (List<String>) item;
    if (loadSuggestions) {
      owner.usernameInput.setEnabled(true);
    }
    if (isCurrentRequest(request)) {
      owner.onSuggestionsLoaded(suggestions, loadSuggestions);
    }
  }

  /**
   * For example, if the field now reads "abcd", a reply for hint "abc" is out of date. With an
   * empty field, a reply for suggestedUsername still counts, because fetchSuggestions sends that
   * seed for empty text.
   */
  private boolean isCurrentRequest(GDataRequest request) {
    String requestedName = request.uri.getQueryParameter("hint");

    // Consider "isCurrentRequest" true if:
    // 1) The current text equals the original request, or...
    // 2) the current text is null/empty and the original request is the saved
    //    suggested name.
    return requestedName
        .equals(owner.usernameInput.getText().toString())
        || (TextUtils.isEmpty(owner.usernameInput.getText().toString()) && requestedName
        .equals(owner.suggestedUsername));
  }
}
