/*
 * Fans a single cached bundle out into per-video cache entries, so that each music video can later
 * be found by its own id.
 */
package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.Timestamped;
import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.cache.CacheWriter;
import com.ixnerex.youtube.core.model.ArtistBundle;
import com.ixnerex.youtube.core.model.MusicVideo;

import java.util.Iterator;

/**
 * Caches every music video of a bundle under its videoId with the bundle's timestamp; the key is
 * not used.
 */
final class ArtistBundleWriter implements CacheWriter {

  @Override
  public final void write(Object key, Object value, Cache cache) {
    ArtistBundle artistBundle;
    Iterator iterator;
    MusicVideo musicVideo;
    // value must be a Timestamped that wraps an ArtistBundle; any other type fails with
    // ClassCastException before anything is written.
    Timestamped timestamped = (Timestamped)value;
    long timestamp = timestamped.timestamp;
    artistBundle = (ArtistBundle)timestamped.element;
    iterator = artistBundle.artistTape.iterator();
    do {
      if (!iterator.hasNext())
        break;
      musicVideo = (MusicVideo)iterator.next();
      // Every video gets its own Timestamped carrying the bundle's timestamp, so all the entries
      // written here share one age.
      cache.put(musicVideo.videoId, new Timestamped(musicVideo, timestamp));
    } while (true);
    iterator = artistBundle.mixTape.iterator();
    do {
      if (!iterator.hasNext())
        break;
      musicVideo = (MusicVideo)iterator.next();
      // mixTape is written after artistTape, so a videoId found in both tapes is put a second time
      // with the mixTape video.
      cache.put(musicVideo.videoId, new Timestamped(musicVideo, timestamp));
    } while (true);
  }
}
