package com.ixnerex.youtube.core.async;

/**
 * Results carry the request object, so one callback instance can serve several requests.
 */
public interface RequestCallback {

  void onSuccess(Object request, Object response);

  void onFailure(Object request, Exception exception);
}
