/*
 * Merges equal concurrent requests into one. The first caller for a request sends it to the target
 * with this object as callback. Later callers with an equal request only join its waiting list.
 * The single result is then passed to every listed callback in the order they joined. Requests are
 * HashMap keys, so their equals and hashCode decide what counts as equal.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestCoalescer implements Requester, RequestCallback {

  private final Requester target;

  /**
   * Maps each request in flight to the list of callbacks waiting on it; every access holds its
   * lock.
   */
  private final Map pending;

  public RequestCoalescer(Requester target) {
    this.target = Preconditions.checkNotNull(target, "target cannot be null");
    pending = new HashMap();
  }

  @Override
  public final void request(Object request, RequestCallback callback) {
    Preconditions.checkNotNull(request, "request cannot be null");
    Preconditions.checkNotNull(callback, "callback cannot be null");
    synchronized (pending) {
      boolean notFound = !pending.containsKey(request);
      List callbacks;
      if (notFound) {
        callbacks = new ArrayList(1);
        callbacks.add(callback);
        pending.put(request, callbacks);
        // Sent while holding the lock, so a target that answers synchronously re-enters onSuccess
        // on the same thread, which the reentrant monitor allows.
        target.request(request, this);
      } else {
        callbacks = (List) pending.get(request);
        callbacks.add(callback);
      }
    }
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    List callbacks;
    int i;
    synchronized (pending) {
      // Removing the entry under the lock means an equal request arriving afterwards starts a
      // fresh call. The callbacks then run outside the lock.
      callbacks = (List) pending.remove(request);
      i = 0;
    }
    for (/* empty */; i < callbacks.size(); ++i) {
      ((RequestCallback) callbacks.get(i)).onSuccess(request, response);
    }
  }

  @Override
  public final void onFailure(Object request, Exception exception) {
    List callbacks;
    int i;
    synchronized (pending) {
      callbacks = (List) pending.remove(request);
      i = 0;
    }
    for (/* empty */; i < callbacks.size(); ++i) {
      ((RequestCallback) callbacks.get(i)).onFailure(request, exception);
    }
  }
}
