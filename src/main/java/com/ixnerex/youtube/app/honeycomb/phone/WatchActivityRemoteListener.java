/*
 * Remote listener for the watch activity. Each status update is stored on the activity's remote
 * session right away and then applied to the UI on the UI thread. A missing device posts an error
 * task to the UI thread.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.remote.RemoteListener;
import com.ixnerex.youtube.app.remote.RemoteStatus;

final class WatchActivityRemoteListener implements RemoteListener {

  final WatchActivity activity;

  WatchActivityRemoteListener(WatchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRemoteStatus(RemoteStatus remoteStatus) {
    // The status is stored before posting, so RemoteUpdateTask binds the updated session.
    activity.remoteSession.setRemoteStatus(remoteStatus);
    activity.runOnUiThread(new RemoteUpdateTask(this));
  }

  @Override
  public final void onDeviceNotFound() {
    activity.runOnUiThread(new RemoteErrorTask(this));
  }

}
