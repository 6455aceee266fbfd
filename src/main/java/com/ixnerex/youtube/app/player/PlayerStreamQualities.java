package com.ixnerex.youtube.app.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The stream MIME types the app's player plays (it also plays live HLS), for
 * {@link com.ixnerex.youtube.core.player.StreamSelectionStrategy#selectStream}.
 */
public final class PlayerStreamQualities {

  public static final Set<String> QUALITIES = Collections.unmodifiableSet(new HashSet<String>(
      Arrays.asList("video/mp4", "video/3gpp", "application/x-mpegURL")));

  private PlayerStreamQualities() {
  }
}
