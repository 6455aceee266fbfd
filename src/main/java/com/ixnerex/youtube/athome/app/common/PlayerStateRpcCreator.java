/*
 * Decodes an AtHomePlayerState from RPC data using the keys AtHomePlayerState.writeToRpcData
 * writes. A missing state becomes STATE_UNKNOWN and missing subtitles become false. The nested ad
 * is decoded with AtHomeAd.RPC_CREATOR.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.rpc.Flattenable;

import com.ixnerex.youtube.athome.common.AtHomeRpcCreator;
import com.ixnerex.youtube.athome.common.AtHomeRpcReader;

final class PlayerStateRpcCreator extends AtHomeRpcCreator
{
  protected final Flattenable create(AtHomeRpcReader reader)
  {
    return new AtHomePlayerStateBuilder().setState(reader.getInt("state", AtHomePlayerState.STATE_UNKNOWN)).setVideoId(reader.getString("videoId")).setAd((AtHomeAd)reader.getFlattenable("ad", AtHomeAd.RPC_CREATOR)).setSubtitlesEnabled(reader.getBoolean("subtitlesEnabled", false)).build();
  }
}
