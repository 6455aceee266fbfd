/*
 * Rebuilds an AtHomeAd from RPC data, reading the same keys that AtHomeAd.writeToRpcData writes; a
 * missing skippable flag reads as false and a missing time to skip reads as 0.
 */
package com.ixnerex.youtube.athome.app.common;

import android.net.Uri;
import android.support.place.rpc.Flattenable;

import com.ixnerex.youtube.athome.common.AtHomeRpcCreator;
import com.ixnerex.youtube.athome.common.AtHomeRpcReader;

final class AdRpcCreator extends AtHomeRpcCreator
{
  protected final Flattenable create(AtHomeRpcReader reader)
  {
    return new AtHomeAdBuilder().setTitle(reader.getString("adTitle")).setClickthroughUri(Uri.parse(reader.getString("clickthroughUri"))).setSkippable(reader.getBoolean("skippable", false)).setTimeToSkip(reader.getInt("timeToSkip", 0)).build();
  }
}
