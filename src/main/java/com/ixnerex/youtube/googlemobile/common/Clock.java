package com.ixnerex.youtube.googlemobile.common;

/**
 * Wall clock time, as the task pool reads it.
 */
public interface Clock {

  long currentTimeMillis();
}
