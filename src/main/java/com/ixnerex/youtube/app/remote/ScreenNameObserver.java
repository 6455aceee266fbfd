/*
 * Adds and removes ScreenNameSource instances as listeners.
 */
package com.ixnerex.youtube.app.remote;

public interface ScreenNameObserver {
  void addListener(ScreenNameSource source);

  void removeListener(ScreenNameSource source);
}
