package com.ixnerex.youtube.app.adapter;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * In charge of forwarding {@link UserProfile} loads to the thumbnail image loader
 * once they become available.
 */
final class UserProfileCallback implements RequestCallback
{
    final UserAvatarRenderer parent;
    private final RequestCallback callback;

    /**
     * Instantiates a new instance.
     *
     * @param parent the renderer whose image loader fetches the thumbnail.
     * @param callback the callback that is informed once the thumbnail load completes.
     */
    public UserProfileCallback(UserAvatarRenderer parent, RequestCallback callback)
    {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onFailure(Object requestId, Exception exception)
    {
        L.error("Error retrieving user profile", exception);
        // When the failure is forwarded, the request id is replaced by null.
        callback.onFailure(null, exception);
    }

    @Override
    public void onSuccess(Object requestId, Object data)
    {
        UserProfile profile = (UserProfile) data;
        // The original callback gets the image load's result, not the profile.
        parent.loader.requestImage(profile.thumbnailUri, callback);
    }
}
