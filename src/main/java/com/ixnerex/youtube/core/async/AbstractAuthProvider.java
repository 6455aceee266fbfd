package com.ixnerex.youtube.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.ixnerex.youtube.core.model.UserAuth;

/**
 * Gets auth tokens for the accounts of one type on the device, with the config's scope as the
 * token type.
 */
public abstract class AbstractAuthProvider {

  protected final AccountManager accountManager;
  protected final UserAuth.AuthConfig config;
  protected final String accountType;

  protected AbstractAuthProvider(AccountManager accountManager, UserAuth.AuthConfig config,
      String accountType) {
    this.accountManager = accountManager;
    this.config = config;
    this.accountType = accountType;
  }

  /** Without any UI: a token, or onAuthCancelled when the user would have to act. */
  protected abstract void requestToken(Account account, AuthCallback callback);

  /** AccountManager may show the activity's user the prompts a token needs. */
  protected abstract void requestTokenWithActivity(Account account, Activity activity,
      AuthCallback callback);

  /** Blocks; null when no token can be had. */
  public abstract UserAuth fetchUserAuth(Account account);
}
