/*
 * Abstract SyncableStore whose preference key is fixed to HttpWorks.
 */
package com.ixnerex.youtube.googlemobile.common.io;

public abstract class HttpWorksStore extends PersistentPreference
  implements SyncableStore
{
  protected HttpWorksStore()
  {
    super("HttpWorks");
  }
}
