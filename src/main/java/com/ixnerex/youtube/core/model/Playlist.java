package com.ixnerex.youtube.core.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * A playlist entry: title, summary, author, number of videos, its videos feed (contentUri) and its
 * edit URI. Serializable so that a screen can keep the selected playlist in its saved state.
 */
public final class Playlist implements Serializable {

  private static final long serialVersionUID = 1L;

  public final String title;
  public final String summary;
  /** The owner's username. */
  public final String author;
  public final int size;
  public final transient Uri contentUri;
  public final transient Uri editUri;

  public Playlist(String title, String summary, String author, int size, Uri contentUri,
      Uri editUri) {
    this.title = title;
    this.summary = summary;
    this.author = author;
    this.size = size;
    this.contentUri = contentUri;
    this.editUri = editUri;
  }

  /** Uri is not Serializable: the saved form holds the URIs as strings. */
  private Object writeReplace() {
    return new SavedForm(this);
  }

  private static final class SavedForm implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String summary;
    private final String author;
    private final int size;
    private final String contentUri;
    private final String editUri;

    SavedForm(Playlist playlist) {
      title = playlist.title;
      summary = playlist.summary;
      author = playlist.author;
      size = playlist.size;
      contentUri = playlist.contentUri == null ? null : playlist.contentUri.toString();
      editUri = playlist.editUri == null ? null : playlist.editUri.toString();
    }

    private Object readResolve() {
      return new Playlist(title, summary, author, size,
          contentUri == null ? null : Uri.parse(contentUri),
          editUri == null ? null : Uri.parse(editUri));
    }
  }
}
