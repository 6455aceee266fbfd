/*
 * Watches connectivity broadcasts for a watch screen and, when one reports no connection at all,
 * runs a PlaybackStopTask on the UI thread. The owner must call register before unregister,
 * because Android throws when unregistering a receiver that is not registered.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Stops playback when the device loses its network connection.
 */
final class ConnectivityListener extends BroadcastReceiver {

  final WatchActivity activity;

  ConnectivityListener(WatchActivity activity) {
    this.activity = activity;
  }

  public final void register() {
    activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public final void unregister() {
    activity.unregisterReceiver(this);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // The extra defaults to false, so a broadcast that lacks it never stops playback.
    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
      activity.runOnUiThread(new PlaybackStopTask(this));
    }
  }
}
