/*
 * Process-wide holder for one StreamFilter that filter applies. setFilter must come first, or
 * filter throws NullPointerException.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

public final class StreamFilters
{
  private static final StreamFilters INSTANCE = new StreamFilters();
  private StreamFilter filter;

  private StreamFilters()
  {
  }

  public static void setFilter(StreamFilter filter)
  {
    // Replaces the filter for all later calls, with no locking.
    INSTANCE.filter = filter;
  }

  public static InputStream filter(InputStream in)
    throws IOException
  {
    return INSTANCE.filter.filter(in);
  }
}
