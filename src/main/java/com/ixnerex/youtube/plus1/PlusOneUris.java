package com.ixnerex.youtube.plus1;

import android.net.Uri;

import com.ixnerex.youtube.core.model.Video;

/**
 * A plain stand-in: the +1 service is not rebuilt here. This gives the URI a +1 is about.
 */
public final class PlusOneUris {

  private PlusOneUris() {
  }

  /** The video's watch page. */
  public static Uri forVideo(Video video) {
    return video.watchUri;
  }
}
