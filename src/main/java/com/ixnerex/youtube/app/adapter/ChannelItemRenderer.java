/*
 * Binds one channel row. It fills in the name and upload count, clears the avatar, then asks the
 * GData client for the channel's user profile. AvatarLoadCallback hands that profile to a nested
 * avatar renderer. The factory supplies the context, clients and main-thread handler that all rows
 * share.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Channel;

final class ChannelItemRenderer implements ItemRenderer {

    RequestCallback pendingCallback;
    final ChannelRendererFactory factory;
    final AnimatedImageViewHolder avatarRenderer;
    private final TextView nameView;
    private final TextView uploadsView;

    private final View rootView;
    private final ImageView avatarView;

    ChannelItemRenderer(ChannelRendererFactory factory, View view) {
        this.factory = factory;

        this.rootView = view;
        nameView = (TextView) rootView.findViewById(R.id.channel_name);
        uploadsView = (TextView) rootView.findViewById(R.id.channel_uploads);

        avatarView = (ImageView) rootView.findViewById(R.id.channel_avatar);
        // A second renderer, built over this same root view, draws the avatar into
        // R.id.channel_avatar.
        avatarRenderer = (AnimatedImageViewHolder) new ChannelAvatarRenderer(factory.appContext,
                R.id.channel_avatar, factory.imageClient).createRenderer(rootView, null);
    }

    @Override
    public final View render(int position, Object data) {
        Channel channel = (Channel) data;
        nameView.setText(channel.author);
        uploadsView.setText(factory.appContext
                .getString(R.string.channel_uploads_count, channel.videoCount));
        // Clears any avatar left from the row's previous channel, so a reused view shows nothing
        // until the new profile arrives.
        avatarView.setImageDrawable(null);

        // Creating a new callback here makes any earlier, still-running request for this row
        // stale.
        pendingCallback = new AvatarLoadCallback(this, position);
        factory.gdataClient.requestUserProfile(channel.userProfileUri,
                AsyncHandlerFactory.create(factory.mainHandler, pendingCallback));

        return rootView;
    }

}
