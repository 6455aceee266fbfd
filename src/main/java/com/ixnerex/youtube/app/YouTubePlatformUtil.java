package com.ixnerex.youtube.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the home feed loaded last, for the parts of the app that act on the platform
 * outside the feed screen.
 */
public final class YouTubePlatformUtil {

  private List<Object> latestResults = Collections.emptyList();

  /** Called by the home feeds each time a page of results has loaded. */
  public void onResultsLoaded(List<?> results) {
    latestResults = new ArrayList<Object>(results);
  }
}
