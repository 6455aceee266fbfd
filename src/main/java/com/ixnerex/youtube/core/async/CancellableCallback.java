/*
 * Wraps a RequestCallback, and is only built through wrap. After cancel, both success and failure
 * are silently dropped instead of reaching the delegate.
 */
package com.ixnerex.youtube.core.async;

public final class CancellableCallback implements RequestCallback {

  private final RequestCallback delegate;
  /**
   * Volatile so a result arriving on another thread sees the cancel. A result already past the
   * check is still delivered.
   */
  private volatile boolean cancelled;

  private CancellableCallback(RequestCallback delegate) {
    this.delegate = delegate;
  }

  public static CancellableCallback wrap(RequestCallback delegate) {
    return new CancellableCallback(delegate);
  }

  public final void cancel() {
    cancelled = true;
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    if (!cancelled) {
      delegate.onSuccess(request, response);
    }
  }

  @Override
  public final void onFailure(Object request, Exception exception) {
    if (!cancelled) {
      delegate.onFailure(request, exception);
    }
  }
}
