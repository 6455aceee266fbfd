/*
 * Tests CachingRequester placed in front of a target that answers each request with a numbered
 * reply and records every request that reaches it. A clock the test advances by hand controls when
 * cached entries expire. A subclass fixes the Filter that createFilter returns, and that filter
 * decides which cached requests a fresh answer drops.
 */
package com.ixnerex.youtube.core.async;

import static org.junit.Assert.assertEquals;

import com.ixnerex.youtube.core.cache.MemoryCache;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Filter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CachingRequesterTest {

  /** Answers each request with its own text, and counts what reaches it. */
  private final List<Object> sent = new ArrayList<Object>();
  /**
   * The answer number is the count of requests that have reached the target, so a repeated number
   * in the answers means the cache served the reply.
   */
  private final Requester target = new Requester() {
    @Override
    public void request(Object request, RequestCallback callback) {
      sent.add(request);
      callback.onSuccess(request, "answer " + sent.size());
    }
  };
  /**
   * Both clock methods return this field, so advancing it moves the cache's notion of time.
   */
  private long now = 1000;
  private final CacheConfig clock = new CacheConfig() {
    @Override
    public long currentMillis() {
      return now;
    }

    @Override
    public long elapsedMillis() {
      return now;
    }
  };
  private final List<Object> answers = new ArrayList<Object>();
  private final RequestCallback callback = new RequestCallback() {
    @Override
    public void onSuccess(Object request, Object response) {
      answers.add(response);
    }

    @Override
    public void onFailure(Object request, Exception exception) {
      throw new AssertionError(exception);
    }
  };

  private CachingRequester caching(final Filter filter) {
    // A cache of 10 entries, with 100 as the time to live on the test clock.
    return new CachingRequester(new MemoryCache(10), target, clock, 100) {
      @Override
      protected Filter createFilter(Object request, Object response) {
        return filter;
      }
    };
  }

  @Test
  public void cachedAnswerServesUntilItsTimeToLiveHasPassed() {
    CachingRequester requester = caching(null);
    requester.request("a", callback);
    // At 99 after the first call the entry is still served from the cache; at exactly 100 it has
    // expired, so the third call reaches the target and gets answer 2.
    now += 99;
    requester.request("a", callback);
    now += 1;
    requester.request("a", callback);

    assertEquals(2, sent.size());
    assertEquals("[answer 1, answer 1, answer 2]", answers.toString());
  }

  @Test
  public void freshAnswerDropsTheCachedRequestsItsFilterAccepts() {
    CachingRequester requester = caching(new Filter() {
      @Override
      public boolean accepts(Object request) {
        return ((String) request).startsWith("feed");
      }
    });
    requester.request("feed?page=2", callback);
    requester.request("other", callback);
    // Trace: "feed?page=2" and "other" go to the target. "feed?page=1" goes out next, and its
    // fresh answer drops the cached requests the filter accepts, so "feed?page=2" is sent again.
    // "other", which the filter rejects, stays cached.
    requester.request("feed?page=1", callback);
    requester.request("feed?page=2", callback);
    requester.request("other", callback);

    // Four requests reach the target for five calls; only the second "other" is served from the
    // cache.
    assertEquals("[feed?page=2, other, feed?page=1, feed?page=2]", sent.toString());
  }
}
