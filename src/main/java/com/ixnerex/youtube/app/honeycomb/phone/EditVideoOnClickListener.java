/*
 * Forwards every click to EditVideoActivity.viewVideo(), whichever view was clicked.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

/**
 * Delegates clicks to the activity.
 */
final class EditVideoOnClickListener implements View.OnClickListener {

  final EditVideoActivity activity;

  EditVideoOnClickListener(EditVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewVideo();
  }
}
