package com.ixnerex.youtube.app;

import com.ixnerex.youtube.core.model.UserAuth;

/**
 * Hears how the username creation dialog ended.
 */
public interface UsernameCallback {

  /** The account now has the username; the given UserAuth carries it. */
  void onUsernameCreated(UserAuth userAuth);

  void onError(String accountName, Exception exception);

  void onCancelled();
}
