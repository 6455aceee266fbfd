/*
 * Holds requests back until a fixed delay has passed since a shared base time, then sends them to
 * the target. The base time is an AtomicLong supplied by the caller and only read here, so whoever
 * updates it decides when the wait restarts. The current time comes from the clock's
 * currentMillis.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ThrottledRequester implements Requester {

  final Requester target;

  private final AtomicLong baseTime;

  private final long delayMillis;

  private final CacheConfig clock;

  private final ScheduledExecutorService scheduler;

  public ThrottledRequester(Requester target, CacheConfig clock, AtomicLong baseTime, long delay,
      ScheduledExecutorService scheduler) {
    this.target = Preconditions.checkNotNull(target, "target may not be null");
    this.baseTime = Preconditions.checkNotNull(baseTime, "baseTime may not be null");
    Preconditions.checkArgument(delay > 0L, "delay cannot be negative or zero");
    delayMillis = delay;
    this.clock = Preconditions.checkNotNull(clock, "clock may not be null");
    this.scheduler = Preconditions.checkNotNull(scheduler, "scheduler may not be null");
  }

  @Override
  public final void request(Object request, RequestCallback callback) {
    long millis = clock.currentMillis();
    long delay = millis - baseTime.get();
    // wait out whatever remains of the delay since the base time
    if (delay >= delayMillis) {
      delay = 0L;
    } else {
      delay = delayMillis - delay;
    }
    // Example: with a delay of 500 and 200 ms elapsed since the base time, the request is
    // scheduled 300 ms later. At 500 ms or more it is sent at once on the calling thread.
    if (delay > 0L) {
      DelayedRequest delayedRequest = new DelayedRequest(this, request, callback);
      // The DelayedRequest later sends the request to the target from a scheduler thread.
      scheduler.schedule(delayedRequest, delay, TimeUnit.MILLISECONDS);
    } else {
      target.request(request, callback);
    }
  }
}
