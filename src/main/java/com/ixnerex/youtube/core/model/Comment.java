package com.ixnerex.youtube.core.model;

import java.util.Date;

/**
 * A comment on a video: its author's username, its text and when it was posted.
 */
public final class Comment {

  public final String author;
  public final String content;
  public final Date published;

  public Comment(String author, String content, Date published) {
    this.author = author;
    this.content = content;
    this.published = published;
  }
}
