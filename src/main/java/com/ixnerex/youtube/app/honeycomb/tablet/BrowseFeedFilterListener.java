/*
 * Reloads the owning browse controller's videos whenever a feed filter is chosen, whatever mode is
 * selected.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.app.ui.FilterSelectionListener;

final class BrowseFeedFilterListener implements FilterSelectionListener {

  final BrowseController owner;

  BrowseFeedFilterListener(BrowseController owner) {
    this.owner = owner;
  }

  @Override
  public final void onFilterSelected(Enum mode) {
    owner.refreshVideos();
  }

}
