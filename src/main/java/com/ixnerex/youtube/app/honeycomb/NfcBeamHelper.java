package com.ixnerex.youtube.app.honeycomb;

import android.app.Activity;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.ixnerex.youtube.core.player.Director;

/**
 * Android Beam of the watch screen: touching another device sends it the watch page of the video
 * that plays.
 */
public final class NfcBeamHelper {

  private NfcBeamHelper() {
  }

  /** Does nothing on a device without NFC. */
  public static void enableNfcBeam(Activity activity, final Director director) {
    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
    if (adapter == null) {
      return;
    }
    adapter.setNdefPushMessageCallback(new NfcAdapter.CreateNdefMessageCallback() {
      @Override
      public NdefMessage createNdefMessage(NfcEvent event) {
        Uri watchUri = director.getWatchUri();
        return watchUri == null ? null : new NdefMessage(NdefRecord.createUri(watchUri));
      }
    }, activity);
  }
}
