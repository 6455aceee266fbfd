/*
 * Interface for objects that persist their state through sync.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public interface Syncable
{
  boolean sync(boolean paramBoolean);
}
