package com.ixnerex.youtube.core.utils;

/**
 * Tells which items to keep.
 */
public interface Filter {

  boolean accepts(Object item);
}
