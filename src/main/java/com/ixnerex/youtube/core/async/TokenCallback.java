/*
 * Receives the result of an AccountManager getAuthToken call and turns it into one AuthCallback
 * call. A returned token gives authorized with a UserAuth. An intent in the bundle, or a cancelled
 * request, gives cancelled. Other failures give an error. The callback reference is cleared after
 * the run.
 */
package com.ixnerex.youtube.core.async;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.model.UserAuth;

import java.io.IOException;

final class TokenCallback implements AccountManagerCallback {

  final GoogleAuthProvider provider;

  private final String accountName;

  private AuthCallback callback;

  public TokenCallback(GoogleAuthProvider accountProvider, String accountName,
      AuthCallback callback) {
    provider = accountProvider;
    this.accountName = accountName;
    this.callback = callback;
  }

  @Override
  public final void run(AccountManagerFuture future) {
    try {
      Bundle result = (Bundle) future.getResult();
      // A KEY_INTENT result means the user would have to act in another screen; it is reported as
      // cancelled and the intent is not started.
      if (result.containsKey(AccountManager.KEY_INTENT)) {
        callback.onAuthCancelled();
      } else {
        String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
        String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (authToken != null) {
          // The UserAuth takes the account name from the bundle, while the error paths report the
          // name given to the constructor.
          callback.onAuthorized(new UserAuth(accountName, provider.config, authToken));
        } else {
          L.warn("got null authToken for " + accountName);
          callback.onAuthError(this.accountName, new AuthenticatorException());
        }
      }
    } catch (OperationCanceledException ce) {
      // A cancelled request is reported as cancelled, not as an error.
      callback.onAuthCancelled();
    } catch (IOException e) {
      L.warn("login IOException");
      callback.onAuthError(accountName, e);
    } catch (AuthenticatorException e) {
      L.warn("login AuthenticatorException");
      callback.onAuthError(accountName, e);
    } finally {
      // Runs on every path, dropping the reference to the caller's callback once the result has
      // been delivered.
      callback = null;
    }
  }
}
