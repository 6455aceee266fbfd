/*
 * A Pager that also reports its current position as an integer index.
 */
package com.ixnerex.youtube.core.async.paging;

public interface IndexedPager extends Pager {
  int getIndex();
}
