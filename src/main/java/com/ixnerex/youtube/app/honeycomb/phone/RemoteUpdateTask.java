package com.ixnerex.youtube.app.honeycomb.phone;

/**
 * Runs on the UI thread. It binds branding to the current remote session, then enables the TV's
 * controls.
 */
final class RemoteUpdateTask implements Runnable {

  final WatchActivityRemoteListener listener;

  RemoteUpdateTask(WatchActivityRemoteListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.activity.brandingController.bind(listener.activity.remoteSession);
    listener.activity.brandingController.getControlsView().setEnabled(true);
  }
}
