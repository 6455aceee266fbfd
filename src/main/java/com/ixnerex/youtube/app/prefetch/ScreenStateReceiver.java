/*
 * Broadcast receiver that lets the owning PrefetchManager follow the screen state by switching its
 * download rate setting. PrefetchManager creates and registers it in its constructor, right after
 * choosing the starting rate from the current screen state, and later broadcasts take over from
 * there.
 */
package com.ixnerex.youtube.app.prefetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnerex.youtube.core.L;

final class ScreenStateReceiver extends BroadcastReceiver {

	final PrefetchManager owner;

	ScreenStateReceiver(PrefetchManager prefetchService) {
		this.owner = prefetchService;
	}

	/**
	 * Subscribes only to the two actions that onReceive acts on.
	 */
	public final void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		owner.context.registerReceiver(this, filter);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String message = "Received: " + action;
		L.trace();

		// Unlock switches to the slow rate and screen off to the fast rate. Other actions are
		// ignored.
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			owner.setSlowRate();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			owner.setFastRate();
		}
	}

}
