package com.ixnerex.youtube.core.async;

import android.content.Context;
import android.os.Handler;

/**
 * Delivers a callback's results on a handler's thread; wrap() picks the main (UI) thread of the
 * given context, so a request answered on a worker thread can touch views.
 */
public final class CallbackWrapper implements RequestCallback {

  private final Handler handler;
  private final RequestCallback target;

  CallbackWrapper(Handler handler, RequestCallback target) {
    this.handler = handler;
    this.target = target;
  }

  public static CallbackWrapper wrap(Context context, RequestCallback target) {
    return new CallbackWrapper(new Handler(context.getMainLooper()), target);
  }

  @Override
  public void onSuccess(final Object request, final Object response) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        target.onSuccess(request, response);
      }
    });
  }

  @Override
  public void onFailure(final Object request, final Exception exception) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        target.onFailure(request, exception);
      }
    });
  }
}
