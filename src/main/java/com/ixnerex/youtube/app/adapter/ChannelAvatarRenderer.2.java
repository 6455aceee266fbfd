package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Helper itemRenderer to make loading of the profile image easier.
 */
final class ChannelAvatarRenderer extends AnimatedImageViewHolder {

    final ChannelItemRenderer itemRenderer;
    final ChannelRendererFactory factory;

    ChannelAvatarRenderer(ChannelItemRenderer itemRenderer, Context context, View view,
                          int avatarview, ChannelRendererFactory factory) {
        super(context, view, R.id.channel_avatar);
        this.itemRenderer = itemRenderer;
        this.factory = factory;
    }

    @Override
    protected final void bindData(Object data, View view, RequestCallback callback) {
        UserProfile profile = (UserProfile) data;
        itemRenderer.factory.imageClient.requestImage(profile.thumbnailUri, callback);
    }
}
