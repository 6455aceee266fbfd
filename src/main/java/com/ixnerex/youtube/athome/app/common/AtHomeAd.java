/*
 * Immutable ad description passed over RPC as a Flattenable; writeToRpcData encodes it and
 * RPC_CREATOR decodes it.
 */
package com.ixnerex.youtube.athome.app.common;

import android.net.Uri;
import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

public final class AtHomeAd
  implements Flattenable
{
  public static final Flattenable.Creator RPC_CREATOR = new AdRpcCreator();
  public final Uri clickthroughUri;
  public final boolean skippable;
  public final int timeToSkip;
  public final String title;

  AtHomeAd(String title, Uri clickthroughUri, boolean skippable, int timeToSkip)
  {
    this.title = title;
    this.clickthroughUri = clickthroughUri;
    this.skippable = skippable;
    this.timeToSkip = timeToSkip;
  }

  /**
   * Key names must match the ones AdRpcCreator reads. clickthroughUri must be non-null here, since
   * toString is called on it.
   */
  public final void writeToRpcData(RpcData data)
  {
    data.putString("adTitle", this.title);
    data.putString("clickthroughUri", this.clickthroughUri.toString());
    data.putBoolean("skippable", this.skippable);
    data.putInteger("timeToSkip", this.timeToSkip);
  }
}
