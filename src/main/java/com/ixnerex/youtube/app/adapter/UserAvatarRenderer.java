package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * An adapter that knows how to load and render user avatars.
 */
public abstract class UserAvatarRenderer extends AbstractImageRendererFactory
{
    private final GDataClient channelService;
    final ImageClient loader;

    /**
     * Creates a new <code>UserAvatarRenderer</code> instance.
     *
     * @param context the context used to get resources.
     * @param channelService the channel service used for fetching user profiles.
     * @param asyncImageLoader the image loader used to load user thumbnails.
     */
    public UserAvatarRenderer(Context context, GDataClient channelService, ImageClient asyncImageLoader)
    {
        // The avatar is shown in the R.id.channel_avatar image view.
        super(context, R.id.channel_avatar);
        this.channelService = Preconditions.checkNotNull(channelService);
        this.loader = Preconditions.checkNotNull(asyncImageLoader);
    }

    @Override
    protected void loadImage(Object data, View view, RequestCallback callback)
    {
        // Loading takes two steps. First the user profile is requested from getProfileUri's uri.
        // Then UserProfileCallback requests the profile's thumbnail with the same callback.
        channelService.requestUserProfile(getProfileUri(data),
                new UserProfileCallback(this, callback));
    }

    /**
     * Returns the uri used to download the user's profile.
     *
     * @param data the data for the view which this adapter should fill.
     * @return the uri to be used to download the user's profile.
     */
    protected abstract Uri getProfileUri(Object data);
}
