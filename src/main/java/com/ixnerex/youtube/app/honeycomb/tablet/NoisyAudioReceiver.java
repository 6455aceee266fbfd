package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ixnerex.youtube.core.L;

/**
 * The receiver used for the audio becoming noisy event.
 */
final class NoisyAudioReceiver extends BroadcastReceiver {
  final WatchController owner;

  NoisyAudioReceiver(WatchController owner) {
    this.owner = owner;
  }

  /**
   * Registers the broadcast receiver.
   */
  public final void registerNoisyReceiver() {
    // The broadcast comes when audio output is about to become noisy, e.g. when headphones are
    // unplugged. Registration must be paired with unregisterNoisyReceiver.
    owner.activity.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
  }

  /**
   * Unregisters the broadcast receiver.
   */
  public final void unregisterNoisyReceiver() {
    // Android throws IllegalArgumentException if this receiver is not currently registered.
    owner.activity.unregisterReceiver(this);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    L.trace();
    // pause playback
    if (owner.playerSurface.isPlaying()) {
      owner.director.pause();
    }
  }
}
