package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.SubtitleTrack;

/**
 * Subtitles of a video: the list of its tracks (a List of SubtitleTrack) and a track's timed text
 * (a List of SubtitleConverter.Line).
 */
public interface ConnectionHelper {

  void requestSubtitleTracks(String videoId, RequestCallback callback);

  void requestSubtitleTrack(SubtitleTrack track, RequestCallback callback);
}
