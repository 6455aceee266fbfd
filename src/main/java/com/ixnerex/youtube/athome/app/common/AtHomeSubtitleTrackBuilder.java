/*
 * Fluent builder for AtHomeSubtitleTrack; each setter returns this for chaining, and unset fields
 * build as null. Callers set fields by name while build supplies the constructor order: video id,
 * language code, track name.
 */
package com.ixnerex.youtube.athome.app.common;

public final class AtHomeSubtitleTrackBuilder
{
  private String languageCode;
  private String trackName;
  private String videoId;

  public final AtHomeSubtitleTrack build()
  {
    return new AtHomeSubtitleTrack(this.videoId, this.languageCode, this.trackName);
  }

  public final AtHomeSubtitleTrackBuilder setLanguageCode(String languageCode)
  {
    this.languageCode = languageCode;
    return this;
  }

  public final AtHomeSubtitleTrackBuilder setTrackName(String trackName)
  {
    this.trackName = trackName;
    return this;
  }

  public final AtHomeSubtitleTrackBuilder setVideoId(String videoId)
  {
    this.videoId = videoId;
    return this;
  }
}
