package com.ixnerex.youtube.core.model;

import java.util.Arrays;

/**
 * One subtitle track of a video, named by the video, its language and its name. It is the key of
 * subtitle requests, so two tracks with the same values are equal.
 */
public final class SubtitleTrack {

  public final String videoId;
  public final String languageCode;
  public final String trackName;

  public SubtitleTrack(String videoId, String languageCode, String trackName) {
    this.videoId = videoId;
    this.languageCode = languageCode;
    this.trackName = trackName;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SubtitleTrack)) {
      return false;
    }
    SubtitleTrack other = (SubtitleTrack) obj;
    return Arrays.equals(values(), other.values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  private Object[] values() {
    return new Object[] {videoId, languageCode, trackName};
  }
}
