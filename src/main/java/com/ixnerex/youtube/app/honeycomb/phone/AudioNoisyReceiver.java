/*
 * Broadcast receiver that pauses the watch activity's player when audio output is about to become
 * noisy, such as when headphones are unplugged. Calls to register and unregister must be paired on
 * the activity. The pause only happens if the player is playing.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ixnerex.youtube.core.L;

final class AudioNoisyReceiver extends BroadcastReceiver {

  final WatchActivity activity;

  AudioNoisyReceiver(WatchActivity activity) {
    this.activity = activity;
  }

  public final void register() {
    activity.registerReceiver(this,
        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
  }

  public final void unregister() {
    activity.unregisterReceiver(this);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    L.trace();

    if (activity.playerManager.isPlaying()) {
      activity.playerManager.pause();
    }
  }

}
