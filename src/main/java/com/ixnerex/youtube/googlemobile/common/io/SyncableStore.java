/*
 * Syncable that can also open a RecordStream by name.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public abstract interface SyncableStore extends Syncable
{
  public abstract RecordStream openStore(String name, boolean paramBoolean);
}
