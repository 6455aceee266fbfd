package com.ixnerex.youtube.app.remote;

import android.os.Handler;
import android.os.Looper;

import com.google.android.ytremote.LoungeClient;
import com.ixnerex.youtube.core.async.RequestCallback;

import java.io.IOException;

/**
 * Pairs this device with the TV screen that shows a pairing code, through the lounge server.
 */
public final class PairingClient {

  private final LoungeClient lounge;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public PairingClient(LoungeClient lounge) {
    this.lounge = lounge;
  }

  /**
   * Answers on the main thread with the pairing code as the request: the Screen, or an
   * IOException when no screen shows the code.
   */
  public void pair(final String pairingCode, final RequestCallback callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        String screenId = lounge.pair(pairingCode);
        if (screenId == null) {
          callback.onFailure(pairingCode, new IOException("No screen shows the code"));
        } else {
          callback.onSuccess(pairingCode,
              new Screen(screenId, lounge.getScreen(screenId).getName()));
        }
      }
    });
  }
}
