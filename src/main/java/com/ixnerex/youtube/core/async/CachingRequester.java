package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Filter;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A cache in front of a requester. A request whose response is in the cache and younger than the
 * time to live is answered from the cache, on the calling thread; any other goes to the target,
 * and its response is stored as a Timestamped under the request. After a fresh response for a
 * request is stored, every other cached request that createFilter(request, response) accepts is
 * dropped from the cache, so related entries (for example other pages of the same feed) are not
 * served stale next to it. Failures are not cached.
 */
public abstract class CachingRequester implements Requester {

  private final Cache cache;
  private final Requester target;
  private final CacheConfig clock;
  private final long ttlMillis;
  /** The requests stored with a filter, for later filters to choose among. */
  private final Set<Object> keys = new HashSet<Object>();

  /** Entries never expire; they go only when the cache drops them or a filter accepts them. */
  public CachingRequester(Cache cache, Requester target) {
    this(cache, target, new SystemCacheConfig(), Long.MAX_VALUE);
  }

  public CachingRequester(Cache cache, Requester target, CacheConfig clock, long ttlMillis) {
    this.cache = cache;
    this.target = target;
    this.clock = clock;
    this.ttlMillis = ttlMillis;
  }

  /**
   * The filter over cached requests that a fresh response to this request makes stale, or null
   * for none.
   */
  protected abstract Filter createFilter(Object request, Object response);

  @Override
  public void request(Object request, final RequestCallback callback) {
    Timestamped cached = (Timestamped) cache.get(request);
    if (cached != null && clock.currentMillis() - cached.timestamp < ttlMillis) {
      callback.onSuccess(request, cached.element);
      return;
    }
    target.request(request, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        store(request, response);
        callback.onSuccess(request, response);
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        callback.onFailure(request, exception);
      }
    });
  }

  private void store(Object request, Object response) {
    cache.put(request, new Timestamped(response, clock.currentMillis()));
    Filter filter = createFilter(request, response);
    if (filter == null) {
      return;
    }
    List<Object> stale = new ArrayList<Object>();
    synchronized (keys) {
      for (Iterator<Object> it = keys.iterator(); it.hasNext();) {
        Object key = it.next();
        if (cache.get(key) == null) {
          // Already dropped by the cache itself.
          it.remove();
        } else if (!key.equals(request) && filter.accepts(key)) {
          stale.add(key);
          it.remove();
        }
      }
      keys.add(request);
    }
    for (Object key : stale) {
      cache.remove(key);
    }
  }
}
