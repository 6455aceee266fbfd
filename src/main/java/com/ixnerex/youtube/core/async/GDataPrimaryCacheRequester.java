/*
 * For each request, which must be a GDataRequest or the cast fails, builds a filter that accepts
 * requests matching it through matchesPrimary.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.utils.Filter;

public final class GDataPrimaryCacheRequester extends CachingRequester {


  public GDataPrimaryCacheRequester(Cache cache, Requester target) {
    super(cache, target);
  }

  @Override
  protected final Filter createFilter(Object request, Object response) {
    GDataRequest dataRequest = (GDataRequest) request;
    return new GDataPrimaryRequestMatcher(this, dataRequest);
  }
}
