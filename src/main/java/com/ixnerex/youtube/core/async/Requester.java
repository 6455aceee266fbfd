package com.ixnerex.youtube.core.async;

/**
 * Sends a request and reports the result, with that request, to the callback.
 */
public interface Requester {

  void request(Object request, RequestCallback callback);
}
