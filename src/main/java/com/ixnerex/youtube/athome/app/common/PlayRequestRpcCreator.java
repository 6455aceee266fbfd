/*
 * Flattenable creator for PlayRequest that passes the already wrapped reader straight to
 * PlayRequest's reader constructor.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.rpc.Flattenable;

import com.ixnerex.youtube.athome.common.AtHomeRpcCreator;
import com.ixnerex.youtube.athome.common.AtHomeRpcReader;

final class PlayRequestRpcCreator extends AtHomeRpcCreator
{
  public final Flattenable create(AtHomeRpcReader reader)
  {
    return new PlayRequest(reader);
  }
}
