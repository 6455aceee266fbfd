/*
 * Receives the result of the create-username request. Both outcomes first dismiss the dialog and
 * log an analytics event. Failure reports the account name and the error to the UsernameCallback.
 * Success passes a new UserAuth that copies the account name, token and session but carries the
 * chosen username.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.app.UsernameCallback;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;

final class UsernameCreationCallback implements RequestCallback {
  final UsernameCreationDialog owner;

  private final UsernameCallback callback;
  private final String username;

  public UsernameCreationCallback(UsernameCreationDialog owner, UsernameCallback callback,
      String username) {
    this.owner = owner;
    this.username = username;
    this.callback = callback;
  }

  @Override
  public final void onFailure(Object context, Exception e) {
    owner.dismiss();
    owner.analytics.trackEvent("UsernameCreationError", e.toString());
    callback.onError(owner.userAuth.accountName, e);
  }

  @Override
  public final void onSuccess(Object context, Object item) {
    owner.dismiss();
    owner.analytics.trackEvent("UsernameCreated");
    callback.onUsernameCreated(new UserAuth(owner.userAuth.accountName, username,
        owner.userAuth.authToken, owner.userAuth.sessionId));
  }
}
