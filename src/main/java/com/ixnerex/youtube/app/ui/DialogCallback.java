package com.ixnerex.youtube.app.ui;

/**
 * Hears that a {@link PairingController} is done: a screen was paired (and was handed the pending
 * video), so its dialog or screen can close.
 */
public interface DialogCallback {

  void onPairingDismissed();
}
