/*
 * Filter accepting a GDataRequest when the stored request's matchesPrimary, given that request,
 * returns true.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.utils.Filter;

final class GDataPrimaryRequestMatcher implements Filter {

  final GDataPrimaryCacheRequester owner;

  final GDataRequest request;

  GDataPrimaryRequestMatcher(GDataPrimaryCacheRequester gDataPrimaryCacheRequester,
      GDataRequest request) {
    owner = gDataPrimaryCacheRequester;
    this.request = request;
  }

  @Override
  public final boolean accepts(Object otherRequest) {
    // Any argument that is not a GDataRequest throws ClassCastException here.
    GDataRequest other = (GDataRequest) otherRequest;
    return request.matchesPrimary(other);
  }
}
