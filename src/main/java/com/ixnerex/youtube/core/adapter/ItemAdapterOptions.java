package com.ixnerex.youtube.core.adapter;

/**
 * The kind of the rows an outline makes, named by a tag: a list recycles a row's view only into
 * rows of the same options. Each instance is a kind of its own.
 */
public final class ItemAdapterOptions {

  private static int created;

  public final String tag;
  /** The list's view type of these rows: 0 for the first options made, 1 for the next... */
  final int viewType;

  public ItemAdapterOptions(String tag) {
    this.tag = tag;
    synchronized (ItemAdapterOptions.class) {
      viewType = created++;
    }
  }

  /** How many options exist, so how many view types a list may meet. */
  static synchronized int count() {
    return created;
  }

  @Override
  public String toString() {
    return tag;
  }
}
