package com.ixnerex.youtube.app.honeycomb.ui;

/**
 * Told when the action bar's search field opens and closes.
 */
public interface SearchStateListener {

  void onExpanded();

  void onCollapsed();
}
