package com.ixnerex.youtube.app.remote;

import android.os.Handler;
import android.os.Looper;

import com.google.android.ytremote.LoungeClient;
import com.google.android.ytremote.TvScreen;
import com.google.android.ytremote.model.SsdpId;

/**
 * Finds a TV on the local network by the id it announces and reports its status.
 */
public final class SsdpClient {

  private final LoungeClient lounge;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public SsdpClient(LoungeClient lounge) {
    this.lounge = lounge;
  }

  /** Answers the listener on the main thread. */
  public void connect(final SsdpId ssdpId, final RemoteListener listener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        TvScreen tv = lounge.getScreen(ssdpId.getId());
        if (tv == null) {
          listener.onDeviceNotFound();
        } else {
          listener.onRemoteStatus(new RemoteStatus(new Screen(ssdpId.getId(), tv.getName())));
        }
      }
    });
  }
}
