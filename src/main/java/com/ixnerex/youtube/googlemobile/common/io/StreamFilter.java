/*
 * Transforms an InputStream, possibly returning a different stream.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

public abstract interface StreamFilter
{
  public abstract InputStream filter(InputStream in)
    throws IOException;
}
