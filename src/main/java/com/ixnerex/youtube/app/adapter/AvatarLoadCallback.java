/*
 * Receives the user profile requested for one channel row and passes it, with the row's position,
 * to that row's avatar renderer.
 */
package com.ixnerex.youtube.app.adapter;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * RequestCallback for the user profile request; hands the profile to the avatar renderer.
 */
final class AvatarLoadCallback implements RequestCallback {

    final ChannelItemRenderer itemRenderer;
    private int position;

    AvatarLoadCallback(ChannelItemRenderer renderer, int position) {
        itemRenderer = renderer;
        this.position = position;
    }

    @Override
    public final void onFailure(Object param, Exception caught) {
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        UserProfile profile = (UserProfile) response;
        // When a row is rebound, pendingCallback is replaced, so a late answer for the row's
        // earlier channel is dropped instead of drawing the wrong avatar.
        if (itemRenderer.pendingCallback != this) return;
        itemRenderer.avatarRenderer.render(position, profile);
    }
}
