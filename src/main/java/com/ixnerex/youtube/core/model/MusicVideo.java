package com.ixnerex.youtube.core.model;

/**
 * A video known to the music service as a track of an artist.
 */
public final class MusicVideo {

  public final String videoId;
  public final String trackId;
  public final String trackName;
  public final String artistId;
  public final String artistName;
  /** Length in seconds. */
  public final int duration;

  public MusicVideo(String videoId, String trackId, String trackName, String artistId,
      String artistName, int duration) {
    this.videoId = videoId;
    this.trackId = trackId;
    this.trackName = trackName;
    this.artistId = artistId;
    this.artistName = artistName;
    this.duration = duration;
  }
}
