package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.DialogInterface;

/**
 * Cleans up the upload form and finishes the activity when the upload dialog is dismissed.
 */
final class UploadDismissListener implements DialogInterface.OnDismissListener {

  final UploadController owner;

  UploadDismissListener(UploadController owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Runs on every dismiss while attached; the form is cleaned up before the activity finishes.
    owner.uploadView.cleanup();
    owner.activity.finish();
  }
}
