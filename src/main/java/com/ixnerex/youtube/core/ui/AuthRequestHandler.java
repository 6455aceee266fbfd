package com.ixnerex.youtube.core.ui;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.model.UserAuth;

/**
 * An action that needs the signed-in user: the subclass acts in onAuthorized. A failed sign-in is
 * shown to the user; a cancelled one does nothing.
 */
public abstract class AuthRequestHandler implements AuthCallback {

  protected final ErrorHelper errorHelper;

  protected AuthRequestHandler(ErrorHelper errorHelper) {
    this.errorHelper = errorHelper;
  }

  @Override
  public abstract void onAuthorized(UserAuth userAuth);

  @Override
  public void onAuthCancelled() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    L.error("Error authenticating " + accountName, exception);
    errorHelper.showError(exception);
  }
}
