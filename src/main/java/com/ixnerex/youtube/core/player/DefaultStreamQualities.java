package com.ixnerex.youtube.core.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The stream MIME types any device plays, for {@link StreamSelectionStrategy#selectStream}.
 */
public final class DefaultStreamQualities {

  public static final Set<String> QUALITIES = Collections.unmodifiableSet(
      new HashSet<String>(Arrays.asList("video/mp4", "video/3gpp")));

  private DefaultStreamQualities() {
  }
}
