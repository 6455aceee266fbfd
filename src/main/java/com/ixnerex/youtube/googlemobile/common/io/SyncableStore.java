/*
 * Syncable that can also open a RecordStream by name.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public interface SyncableStore extends Syncable
{
  RecordStream openStore(String name, boolean paramBoolean);
}
