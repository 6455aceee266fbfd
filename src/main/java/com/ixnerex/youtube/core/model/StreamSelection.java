package com.ixnerex.youtube.core.model;

/**
 * The streams chosen for one video: an HD and an SD stream (either may be null), or a single
 * stream. {@link #stream} is the one to play first: the HD stream when there is one.
 */
public final class StreamSelection {

  public final Stream stream;
  public final Stream hdStream;
  public final Stream sdStream;

  public StreamSelection(Stream stream) {
    this(stream, null);
  }

  public StreamSelection(Stream hdStream, Stream sdStream) {
    this.hdStream = hdStream;
    this.sdStream = sdStream;
    this.stream = hdStream != null ? hdStream : sdStream;
  }
}
