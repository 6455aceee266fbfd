/*
 * Wraps an AuthCallback so that once cancel has been called, authorized, cancelled and error
 * results are all dropped instead of being forwarded. Results that arrive before cancel pass
 * straight to the delegate.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.model.UserAuth;

public final class CancellableAuthCallback implements AuthCallback {

  private final AuthCallback delegate;
  /**
   * Volatile so that a cancel made on one thread is seen by the thread delivering the result.
   */
  private volatile boolean cancelled;

  public CancellableAuthCallback(AuthCallback delegate) {
    this.delegate = delegate;
  }

  public final void cancel() {
    cancelled = true;
  }

  @Override
  public final void onAuthorized(UserAuth userAuth) {
    if (!cancelled) {
      delegate.onAuthorized(userAuth);
    }
  }

  @Override
  public final void onAuthCancelled() {
    if (!cancelled) {
      delegate.onAuthCancelled();
    }
  }

  @Override
  public final void onAuthError(String accountName, Exception ex) {
    if (!cancelled) {
      delegate.onAuthError(accountName, ex);
    }
  }
}
