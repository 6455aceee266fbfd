/*
 * Fluent builder for AtHomePlayerState. An unset state builds as 0, which equals STATE_PLAYING
 * rather than STATE_UNKNOWN; PlayerStateRpcCreator always sets it, falling back to -1. An unset
 * video id or ad stays null, and subtitles stay false.
 */
package com.ixnerex.youtube.athome.app.common;

public final class AtHomePlayerStateBuilder
{
  private AtHomeAd ad;
  private int state;
  private boolean subtitlesEnabled;
  private String videoId;

  public final AtHomePlayerState build()
  {
    return new AtHomePlayerState(this.state, this.videoId, this.ad, this.subtitlesEnabled);
  }

  public final AtHomePlayerStateBuilder setAd(AtHomeAd ad)
  {
    this.ad = ad;
    return this;
  }

  public final AtHomePlayerStateBuilder setState(int state)
  {
    this.state = state;
    return this;
  }

  public final AtHomePlayerStateBuilder setSubtitlesEnabled(boolean subtitlesEnabled)
  {
    this.subtitlesEnabled = subtitlesEnabled;
    return this;
  }

  public final AtHomePlayerStateBuilder setVideoId(String videoId)
  {
    this.videoId = videoId;
    return this;
  }
}
