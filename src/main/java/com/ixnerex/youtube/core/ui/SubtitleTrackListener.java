package com.ixnerex.youtube.core.ui;

import com.ixnerex.youtube.core.model.SubtitleTrack;

/**
 * Told which subtitle track the user chose.
 */
public interface SubtitleTrackListener {

  void onSubtitleTrackSelected(SubtitleTrack subtitleTrack);
}
