/*
 * Makes the given view visible when run; as a Runnable, it can be posted to run later on a handler
 * or view.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final HomeActivity activity;
	final View view;

	ShowViewRunnable(HomeActivity activity, View slideTriggerView) {
		this.activity = activity;
		this.view = slideTriggerView;
	}

	@Override
	public final void run() {
		view.setVisibility(View.VISIBLE);
	}
}
