package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;

import java.util.Set;

/**
 * Chooses which of a video's streams to play.
 */
public interface StreamSelectionStrategy {

  /** The HD and SD streams to play, among streams of the given MIME types (null: any). */
  StreamSelection selectStream(Video video, Set<String> supportedMimeTypes)
      throws MissingStreamException;

  /** The preferred quality among those proposed, or null. */
  Quality selectQuality(Set<Quality> proposedQualities, boolean isHd);

  boolean canSwitchQuality();
}
