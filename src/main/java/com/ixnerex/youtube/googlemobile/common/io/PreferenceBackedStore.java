/*
 * Serves persistent entries through a PreferenceCache that is kept in this store's own session
 * entry. Subclasses supply the session methods, and flush writes the cache only when it changed.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public abstract class PreferenceBackedStore
  implements PersistentStore
{
  private final PreferenceCache preferenceCache = new PreferenceCache(this);

  @Override
  public final void flush()
  {
    this.preferenceCache.save();
  }

  @Override
  public final boolean put(String key, byte[] data)
  {
    return this.preferenceCache.put(key, data);
  }

  @Override
  public final byte[] get(String key)
  {
    return this.preferenceCache.get(key);
  }
}
