package com.ixnerex.youtube.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a feed: its entries in feed order, the URI of the next page (null on the last page)
 * and the number of entries the feed puts on a page. Iterating a page iterates its entries.
 */
public final class Page<T> implements Iterable<T> {

  public final List<T> entries;
  public final Uri nextUri;
  public final int elementsPerPage;

  private Page(List<T> entries, Uri nextUri, int elementsPerPage) {
    this.entries = Collections.unmodifiableList(entries);
    this.nextUri = nextUri;
    this.elementsPerPage = elementsPerPage;
  }

  @Override
  public Iterator<T> iterator() {
    return entries.iterator();
  }

  /** Fills a {@link Page}; with nothing set it builds an empty last page. */
  public static final class Builder<T> {
    private final List<T> entries = new ArrayList<T>();
    private Uri nextUri;
    private int elementsPerPage;

    public Builder<T> addEntry(T entry) {
      entries.add(entry);
      return this;
    }

    public Builder<T> nextUri(Uri nextUri) {
      this.nextUri = nextUri;
      return this;
    }

    public Builder<T> elementsPerPage(int elementsPerPage) {
      this.elementsPerPage = elementsPerPage;
      return this;
    }

    public Page<T> build() {
      return new Page<T>(new ArrayList<T>(entries), nextUri, elementsPerPage);
    }
  }
}
