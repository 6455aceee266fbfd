package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.app.ui.DialogCallback;

final class PairingDialogCallback implements DialogCallback {

  final WatchController owner;

  PairingDialogCallback(WatchController owner) {
    this.owner = owner;
  }

  @Override
  public final void onPairingDismissed() {
    // Closes the add-screen dialog, then plays the watched video on the paired screen.
    owner.activity.dismissDialog(1011);
    owner.pairingController.playVideo(owner.getVideoId());
  }
}
