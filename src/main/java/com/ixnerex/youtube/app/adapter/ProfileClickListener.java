/*
 * Opens the channel of the profile stored as the clicked view's tag, using the factory's
 * navigator. SubscribeItemHolder sets that tag on each bind.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;

import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Channel Item views' {@link android.view.View.OnClickListener} to open the clicked profile.
 */
final class ProfileClickListener implements View.OnClickListener {

    final ChannelStoreItemRendererFactory factory;

    @Override
    public final void onClick(View view) {
        UserProfile profile = (UserProfile) view.getTag();
        factory.navigator.goToChannel(profile.uri);
    }

    ProfileClickListener(ChannelStoreItemRendererFactory renderer) {
        this.factory = renderer;
    }
}
