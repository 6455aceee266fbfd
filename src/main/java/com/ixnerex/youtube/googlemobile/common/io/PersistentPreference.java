/*
 * Syncable preference bound to one key in the store that Platform supplies at construction.
 */
package com.ixnerex.youtube.googlemobile.common.io;

import com.ixnerex.youtube.googlemobile.common.Platform;

public abstract class PersistentPreference
  implements Syncable
{
  private final String key;
  protected final PersistentStore store;
  private boolean modified = false;
  private boolean exists = false;
  private boolean loaded = false;

  protected PersistentPreference(String key)
  {
    this.key = key;
    this.store = Platform.getInstance().getPersistentStore();
  }

  @Override
  public final synchronized boolean sync(boolean paramBoolean)
  {
    // Each sync marks the preference modified, checks once whether the key already exists, then
    // writes a one-byte marker under the key and returns true.
    this.modified = true;
    if (!this.loaded)
    {
      boolean stored;
      if (this.store.get(this.key) != null)
        stored = true;
      else
        stored = false;
      this.loaded = true;
      this.exists = stored;
    }
    this.exists = true;
    this.store.put(this.key, new byte[] { 0 });
    return true;
  }
}
