/*
 * Decodes an AtHomeSubtitleTrack from RPC data by reading the same three string keys that
 * AtHomeSubtitleTrack.writeToRpcData writes; no defaults are supplied.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.rpc.Flattenable;

import com.ixnerex.youtube.athome.common.AtHomeRpcCreator;
import com.ixnerex.youtube.athome.common.AtHomeRpcReader;

final class SubtitleTrackRpcCreator extends AtHomeRpcCreator
{
  protected final Flattenable create(AtHomeRpcReader reader)
  {
    return new AtHomeSubtitleTrackBuilder().setVideoId(reader.getString("videoId")).setLanguageCode(reader.getString("languageCode")).setTrackName(reader.getString("trackName")).build();
  }
}
