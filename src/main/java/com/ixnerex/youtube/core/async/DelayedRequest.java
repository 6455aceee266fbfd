package com.ixnerex.youtube.core.async;

/**
 * Runs on the scheduler's thread, so the target is called from that thread.
 */
final class DelayedRequest implements Runnable {

  final ThrottledRequester outer;

  private final Object request;

  private final RequestCallback callback;

  public DelayedRequest(ThrottledRequester throttledRequester, Object request,
      RequestCallback callback) {
    outer = throttledRequester;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    outer.target.request(request, callback);
  }
}
