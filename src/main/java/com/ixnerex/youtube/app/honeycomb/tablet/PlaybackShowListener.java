package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.DialogInterface;

final class PlaybackShowListener implements DialogInterface.OnShowListener {

  final WatchController owner;

  PlaybackShowListener(WatchController owner) {
    this.owner = owner;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    // Records whether the video was playing, so the dismiss listener resumes it only in that case;
    // the seek position starts at the current playback position.
    owner.wasPlaying = owner.playbackController.isPlaying();
    if (owner.wasPlaying) {
      owner.playbackController.pause();
    }
    owner.seekController.setPosition((long) owner.playbackController.getCurrentPosition());
  }
}
