/*
 * Gets auth tokens of the youtube type for com.google accounts through AccountManager, in one of
 * two ways. Asynchronously, a TokenCallback turns the result into an AuthCallback call. In
 * fetchUserAuth, the call blocks instead. The activity form lets AccountManager show its own
 * prompt in that activity, while the other passes false for notifyAuthFailure, so no notification
 * is posted when the user must act.
 */
package com.ixnerex.youtube.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.model.UserAuth;

import java.io.IOException;

public final class GoogleAuthProvider extends AbstractAuthProvider {

  /** The token type asked of AccountManager. */
  public static final String SCOPE = "youtube";

  public GoogleAuthProvider(AccountManager accountManager) {
    super(accountManager, new UserAuth.AuthConfig(SCOPE), "com.google");
  }

  @Override
  protected final void requestToken(Account account, AuthCallback callback) {
    // A null handler makes AccountManager run the TokenCallback on the main thread.
    accountManager.getAuthToken(account, config.scope, false,
        new TokenCallback(this, account.name, callback),
        null);
  }

  @Override
  protected final void requestTokenWithActivity(Account account, Activity activity,
      AuthCallback callback) {
    accountManager.getAuthToken(account, config.scope, null, activity,
        new TokenCallback(this, account.name, callback),
        null);
  }

  @Override
  public final UserAuth fetchUserAuth(Account account) {
    UserAuth userAuth = null;
    String authToken;
    try {
      // Blocking AccountManager call, so it must not be made on the main thread. Cancellation,
      // authenticator errors, I/O errors and a null token all end in a null result.
      authToken = accountManager.blockingGetAuthToken(account, config.scope, false);
    } catch (OperationCanceledException oce) {
      return userAuth;
    } catch (AuthenticatorException ae) {
      L.error("blockingGetUserAuth failed with AuthenticatorException", ae);
      return userAuth;
    } catch (IOException e) {
      L.error("blockingGetUserAuth failed with IOException", e);
      return userAuth;
    }
    if (authToken != null) {
      userAuth = new UserAuth(account.name, config, authToken);
    } else {
      L.warn("got null authToken for the selected account");
    }
    return userAuth;
  }
}
