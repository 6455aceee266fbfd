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
    // pairing is handed the current playback position.
    owner.wasPlaying = owner.playerSurface.isPlaying();
    if (owner.wasPlaying) {
      owner.director.pause();
    }
    owner.pairingController.setVideoPosition((long) owner.director.getCurrentPosition());
  }
}
