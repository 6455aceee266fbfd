package com.ixnerex.youtube.core.utils;

import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Stream.Quality;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Picks streams out of a set by quality and by 3D.
 */
public final class StreamFilters {

  private StreamFilters() {
  }

  /** Removes the streams of the quality from the set and returns them. */
  public static Set<Stream> extractByQuality(Set<Stream> streams, Quality quality) {
    Set<Stream> extracted = new HashSet<Stream>();
    for (Iterator<Stream> it = streams.iterator(); it.hasNext();) {
      Stream stream = it.next();
      if (stream.quality == quality) {
        extracted.add(stream);
        it.remove();
      }
    }
    return extracted;
  }

  public static boolean has3dStreams(Set<Stream> streams) {
    for (Stream stream : streams) {
      if (stream.is3D) {
        return true;
      }
    }
    return false;
  }

  /** Keeps only the 3D streams when use3d is set, otherwise only the others. */
  public static void filter3d(Set<Stream> streams, boolean use3d) {
    for (Iterator<Stream> it = streams.iterator(); it.hasNext();) {
      if (it.next().is3D != use3d) {
        it.remove();
      }
    }
  }

  /** A stream of the first quality, in the given order, that the set holds; null if none. */
  public static Stream findFirst(Set<Stream> streams, Quality[] qualities) {
    for (Quality quality : qualities) {
      for (Stream stream : streams) {
        if (stream.quality == quality) {
          return stream;
        }
      }
    }
    return null;
  }
}
