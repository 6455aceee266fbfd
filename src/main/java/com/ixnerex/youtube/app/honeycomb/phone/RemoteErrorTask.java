/*
 * Runnable, posted to the UI thread by the remote listener when no device is found, that shows the
 * device-not-found error through the activity's notifier.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.R;

final class RemoteErrorTask implements Runnable {

  final WatchActivityRemoteListener listener;

  RemoteErrorTask(WatchActivityRemoteListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.activity.notifier
        .showError(R.string.error_youtube_device_not_found);
  }
}
