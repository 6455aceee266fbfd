package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.utils.Filter;

/**
 * Filter accepting a GDataRequest when that request's matchesSecondary, given the stored request,
 * returns true.
 */
final class GDataSecondaryRequestMatcher implements Filter {

  final GDataSecondaryCacheRequester owner;

  final GDataRequest request;

  GDataSecondaryRequestMatcher(
      GDataSecondaryCacheRequester gDataSecondaryCacheRequester, GDataRequest request) {
    owner = gDataSecondaryCacheRequester;
    this.request = request;
  }

  @Override
  public final boolean accepts(Object otherRequest) {
    // The call is made on the candidate with the stored request as argument, the reverse of the
    // primary matcher's order.
    return ((GDataRequest) otherRequest).matchesSecondary(request);
  }
}
