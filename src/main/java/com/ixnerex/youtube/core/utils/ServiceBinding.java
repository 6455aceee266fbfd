package com.ixnerex.youtube.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A connection to a bound service. Once connected, getService gives the binder the service
 * returned from onBind (a local service returns a binder that is its own interface); before
 * that it is null.
 */
public class ServiceBinding implements ServiceConnection {

  private IBinder service;

  public Object getService() {
    return service;
  }

  public void unbind(Context context) {
    context.unbindService(this);
    service = null;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    service = binder;
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    service = null;
  }
}
