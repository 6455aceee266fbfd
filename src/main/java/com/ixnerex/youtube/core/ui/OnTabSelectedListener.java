package com.ixnerex.youtube.core.ui;

/**
 * Told when the user picks another tab: markTabChanging as the change starts, onTabSelected once
 * the tab's screen shows.
 */
public interface OnTabSelectedListener {

  void markTabChanging();

  void onTabSelected(int index);
}
