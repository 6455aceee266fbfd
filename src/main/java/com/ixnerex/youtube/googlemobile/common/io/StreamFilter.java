/*
 * Transforms an InputStream, possibly returning a different stream.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamFilter
{
  InputStream filter(InputStream in)
    throws IOException;
}
