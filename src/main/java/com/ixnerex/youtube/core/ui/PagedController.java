package com.ixnerex.youtube.core.ui;

import com.ixnerex.youtube.core.async.GDataRequest;

/**
 * Loads feeds page by page into a list: load starts over with the given feeds, clear empties it.
 */
public interface PagedController {

  void load(GDataRequest... requests);

  void clear();
}
