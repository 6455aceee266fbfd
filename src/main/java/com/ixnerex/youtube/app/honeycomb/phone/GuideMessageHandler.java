/*
 * Delivers deferred guide selections on the looper it is given. GuideLayer.selectItem posts the
 * guide key as the message object, and handleMessage applies the same accept-then-store rule as
 * the immediate path.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GuideMessageHandler extends Handler {

	final GuideLayer guideLayer;
	
	GuideMessageHandler(GuideLayer guideLayer, Looper looper) {
		super(looper);
		this.guideLayer = guideLayer;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// Every message is treated as a selection; its obj must be the guide key string.
		String guideKey = (String)message.obj;
        // The listener is not checked here because selectItem only posts when a listener exists.
        if (guideLayer.listener.onItemSelected(guideKey, false)) {
            guideLayer.selectedItem = guideKey;
            guideLayer.adapter.notifyDataSetChanged();
        }
	}
}
