package com.ixnerex.youtube.core.async;

import android.os.Handler;

/**
 * Callbacks whose results arrive on a given handler's thread.
 */
public final class AsyncHandlerFactory {

  private AsyncHandlerFactory() {
  }

  public static RequestCallback create(Handler handler, RequestCallback target) {
    return new CallbackWrapper(handler, target);
  }
}
