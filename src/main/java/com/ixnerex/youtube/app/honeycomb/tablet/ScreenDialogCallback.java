/*
 * Closes the add-screen dialog, id 1011, when pairing finishes; BaseTabletController hands this
 * callback to its PairingController.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;

import com.ixnerex.youtube.app.ui.DialogCallback;

final class ScreenDialogCallback implements DialogCallback {
  final BaseTabletController controller;

  final Activity activity;

  ScreenDialogCallback(BaseTabletController controller, Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public final void onPairingDismissed() {
    // dismissDialog needs a dialog shown earlier through showDialog with the same id, as
    // TabletNavigator.goToScreenPairing does.
    activity.dismissDialog(1011);
  }
}
