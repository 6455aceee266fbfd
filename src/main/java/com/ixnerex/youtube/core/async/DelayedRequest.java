/*
 * Runnable that ThrottledRequester schedules; once the wait is over it sends the stored request
 * and callback to that requester's target.
 */
package com.ixnerex.youtube.core.async;

final class DelayedRequest implements Runnable {

  final ThrottledRequester requester;

  private final Object request;

  private final RequestCallback callback;

  public DelayedRequest(ThrottledRequester throttledRequester, Object request,
      RequestCallback callback) {
    requester = throttledRequester;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    requester.target.request(request, callback);
  }
}
