package com.ixnerex.youtube.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keeps track of whether an HDMI display is plugged in, from the sticky HDMI_PLUGGED broadcast,
 * and tells the listener on every change.
 */
public final class HdmiReceiver extends BroadcastReceiver {

  private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";

  private final Context context;
  private final DockListener listener;
  private boolean connected;
  private boolean registered;

  public HdmiReceiver(Context context, DockListener listener) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    connected = intent.getBooleanExtra("state", false);
    listener.onDockStateChanged();
  }

  public void register() {
    if (!registered) {
      registered = true;
      // The sticky intent, if any, arrives at onReceive and sets the current state.
      context.registerReceiver(this, new IntentFilter(ACTION_HDMI_PLUGGED));
    }
  }

  public void unregister() {
    if (registered) {
      registered = false;
      context.unregisterReceiver(this);
      connected = false;
    }
  }

  public boolean isConnected() {
    return connected;
  }
}
