/*
 * On a click on the slide trigger, records CLICK as the activity's slide trigger and then calls
 * slideDrawer(false, true). The trigger is set first, so it is already in place when slideDrawer
 * runs.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

final class SlideTriggerClickListener implements View.OnClickListener {
	final HomeActivity activity;

	SlideTriggerClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.slideTrigger = HomeActivity.SlideTrigger.CLICK;
		activity.slideDrawer(false, true);
	}
}
