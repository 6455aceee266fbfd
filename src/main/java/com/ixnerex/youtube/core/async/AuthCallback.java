package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.model.UserAuth;

/**
 * The result of a token request, from the auth provider up to the screen that asked
 * UserAuthorizer: exactly one of the three is called.
 */
public interface AuthCallback {

  /** A token for the signed-in account. */
  void onAuthorized(UserAuth userAuth);

  /** No token without the user: signed out, no account, or the user declined or must act. */
  void onAuthCancelled();

  /** The token request failed for the named account. */
  void onAuthError(String accountName, Exception exception);
}
