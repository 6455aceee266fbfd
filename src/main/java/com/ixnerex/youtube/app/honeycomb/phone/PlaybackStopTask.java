/*
 * Runnable that stops the watch activity's player and then resets its action bar controller,
 * reaching both through the connectivity listener it was given.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

final class PlaybackStopTask implements Runnable {

  final ConnectivityListener host;

  PlaybackStopTask(ConnectivityListener listener) {
    host = listener;
  }

  @Override
  public final void run() {
    host.activity.playerManager.stop();
    host.activity.actionBarController.reset();
  }

}
