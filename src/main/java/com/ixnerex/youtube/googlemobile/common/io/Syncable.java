/*
 * Interface for objects that persist their state through sync.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public abstract interface Syncable
{
  public abstract boolean sync(boolean paramBoolean);
}
