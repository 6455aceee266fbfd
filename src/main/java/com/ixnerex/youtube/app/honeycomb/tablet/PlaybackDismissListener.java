/*
 * Resumes playback when a dialog closes, but only if PlaybackShowListener recorded that the video
 * was playing when the dialog opened.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.DialogInterface;

final class PlaybackDismissListener implements DialogInterface.OnDismissListener {

  final WatchController owner;

  PlaybackDismissListener(WatchController owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (owner.wasPlaying) {
      owner.director.play();
    }
  }
}
