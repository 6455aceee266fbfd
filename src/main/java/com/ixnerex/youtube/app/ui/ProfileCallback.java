/*
 * Takes the result of a user profile request for a VideoListLoader. On success it stores the
 * profile in the loader's adapter under its username, then requests the profile thumbnail, whose
 * result goes to the loader's thumbnail callback. On failure it only logs.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

final class ProfileCallback implements RequestCallback {

    final VideoListLoader owner;

    ProfileCallback(VideoListLoader loader) {
        owner = loader;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        L.error("Error retrieving user profile ", exception);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        UserProfile profile = (UserProfile) response;
        owner.adapter.setProfile(profile.username, profile);
        owner.thumbnailLoader.requestImage(profile.thumbnailUri, owner.thumbnailCallback);
    }
}
