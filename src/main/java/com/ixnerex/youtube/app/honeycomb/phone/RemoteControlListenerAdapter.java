/*
 * Forwards each remote control change to GuideLayer's static onRemoteControlChanged, together with
 * the GuideLayer this adapter was built with.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlListener;

final class RemoteControlListenerAdapter implements RemoteControlListener {
    final GuideLayer owner;

    RemoteControlListenerAdapter(GuideLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onRemoteControlChanged(RemoteControl remoteControl) {
        GuideLayer.onRemoteControlChanged(this.owner, remoteControl);
    }
}
