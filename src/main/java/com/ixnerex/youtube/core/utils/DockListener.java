package com.ixnerex.youtube.core.utils;

/**
 * Told when the dock state, or the HDMI connection, may have changed.
 */
public interface DockListener {

  void onDockStateChanged();
}
