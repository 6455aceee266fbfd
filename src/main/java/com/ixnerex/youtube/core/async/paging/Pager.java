package com.ixnerex.youtube.core.async.paging;

import com.ixnerex.youtube.core.async.RequestCallback;

/**
 * Pages through entries one at a time; results go to the callback from setCallback(), which must
 * be set before next(), previous() or refresh().
 */
public interface Pager {

  /**
   * Loads the next page's entry and calls the callback when done.
   */
  void next();

  /**
   * Loads the previous page's entry and calls the callback when done.
   */
  void previous();

  /**
   * Delivers the current page's entry again, loading it if needed.
   */
  void refresh();

  /**
   * Reflects the last delivered load or failure, not the one in flight.
   */
  boolean hasNext();

  boolean hasPrevious();

  /**
   * Cancels the pending load so that its result is not delivered.
   */
  void cancel();

  /**
   * Sets the callback that receives the entries as they are loaded.
   */
  void setCallback(RequestCallback requestCallback);
}
