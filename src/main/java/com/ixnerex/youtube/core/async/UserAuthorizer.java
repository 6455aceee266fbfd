package com.ixnerex.youtube.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.ixnerex.youtube.core.loader.UserAuthStore;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the user in and out and gets tokens for the signed-in account. The signed-in account is the
 * one whose name the UserAuthStore keeps, while the device still has it. Each request ends in
 * exactly one call on its AuthCallback, on the main thread for token requests.
 * <p>
 * Without an activity nothing is shown: signed out gives onAuthCancelled. With an activity a
 * signed-out user is signed in: the device's only account is taken, several are offered in
 * AccountManager's chooser (its result comes back through handleActivityResult), and none gives
 * onAuthCancelled. The account is kept once a token for it arrives.
 */
public final class UserAuthorizer {

  static final int REQUEST_CHOOSE_ACCOUNT = 1900;

  private final AbstractAuthProvider provider;
  private final UserAuthStore store;
  private final List<UserAuthListener> listeners = new CopyOnWriteArrayList<UserAuthListener>();
  /** The request waiting for the account chooser's result. */
  private AuthCallback pendingCallback;

  public UserAuthorizer(AbstractAuthProvider provider, UserAuthStore store) {
    this.provider = provider;
    this.store = store;
  }

  public boolean isSignedIn() {
    return signedInAccount() != null;
  }

  /** Forgets the account; listening screens tied to it close. */
  public void signOut() {
    store.setAccountName(null);
    for (UserAuthListener listener : listeners) {
      listener.closeActivity();
    }
  }

  public void addListener(UserAuthListener listener) {
    listeners.add(listener);
  }

  public void removeListener(UserAuthListener listener) {
    listeners.remove(listener);
  }

  /** A token for the signed-in account, with no UI; signed out gives onAuthCancelled. */
  public void authorize(AuthCallback callback) {
    Account account = signedInAccount();
    if (account == null) {
      callback.onAuthCancelled();
    } else {
      provider.requestToken(account, callback);
    }
  }

  /** A token for the signed-in account, signing the user in first when needed. */
  public void authorize(Activity activity, AuthCallback callback) {
    Account account = signedInAccount();
    if (account != null) {
      provider.requestTokenWithActivity(account, activity, callback);
      return;
    }
    Account[] accounts = provider.accountManager.getAccountsByType(provider.accountType);
    if (accounts.length == 0) {
      callback.onAuthCancelled();
    } else if (accounts.length == 1) {
      signIn(activity, accounts[0], callback);
    } else {
      pendingCallback = callback;
      activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
          new String[] {provider.accountType}, false, null, null, null, null),
          REQUEST_CHOOSE_ACCOUNT);
    }
  }

  /** Takes the account chooser's result; false for results that are not the authorizer's. */
  public boolean handleActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    if (requestCode != REQUEST_CHOOSE_ACCOUNT) {
      return false;
    }
    AuthCallback callback = pendingCallback;
    pendingCallback = null;
    if (callback == null) {
      return true;
    }
    if (resultCode == Activity.RESULT_OK && data != null) {
      signIn(activity, new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
          provider.accountType), callback);
    } else {
      callback.onAuthCancelled();
    }
    return true;
  }

  private void signIn(final Activity activity, final Account account,
      final AuthCallback callback) {
    provider.requestTokenWithActivity(account, activity, new AuthCallback() {
      @Override
      public void onAuthorized(UserAuth userAuth) {
        store.setAccountName(account.name);
        for (UserAuthListener listener : listeners) {
          listener.onSignedIn(activity, userAuth);
        }
        callback.onAuthorized(userAuth);
      }

      @Override
      public void onAuthCancelled() {
        callback.onAuthCancelled();
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        callback.onAuthError(accountName, exception);
      }
    });
  }

  private Account signedInAccount() {
    String name = store.getAccountName();
    if (name != null) {
      for (Account account : provider.accountManager.getAccountsByType(provider.accountType)) {
        if (account.name.equals(name)) {
          return account;
        }
      }
    }
    return null;
  }
}
