package com.ixnerex.youtube.core.model;

import java.util.List;

/**
 * What the music service knows of an artist: the artist's own tracks (artist tape), a mix of
 * tracks around the artist (mix tape) and related artists.
 */
public final class ArtistBundle {

  /** A related artist. */
  public static final class Related {
    public final String id;
    public final String name;

    public Related(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  public final List<MusicVideo> artistTape;
  public final List<MusicVideo> mixTape;
  public final List<Related> relatedArtists;

  public ArtistBundle(List<MusicVideo> artistTape, List<MusicVideo> mixTape,
      List<Related> relatedArtists) {
    this.artistTape = artistTape;
    this.mixTape = mixTape;
    this.relatedArtists = relatedArtists;
  }
}
