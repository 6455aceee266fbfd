/*
 * Handles the channel owner's profile request for a VideoInfoView and starts the follow-up steps.
 * On success it requests the profile thumbnail through the view's image loader, which routes the
 * bitmap to the view's avatar callback. It then hands the profile to the subscribe helper before
 * showing the subscribe button. On failure it hides the subscribe button and shows the placeholder
 * avatar.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

final class OwnerProfileCallback implements RequestCallback {

    final VideoInfoView owner;

    OwnerProfileCallback(VideoInfoView videoInfoView) {
        owner = videoInfoView;
    }

    @Override
    public final void onFailure(Object request, Exception e) {
        L.error("Error retrieving user profile", e);
        if (owner.subscribeButton != null) {
            owner.subscribeButton.setVisibility(View.GONE);
        }
        VideoInfoView.showDefaultAvatar(owner);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        UserProfile profile = (UserProfile) response;
        // Without a thumbnail URI, no avatar request is made.
        if (profile.thumbnailUri != null) {
            owner.imageLoader.requestImage(
                    profile.thumbnailUri,
                    CallbackWrapper.wrap(
                            owner.activity, owner.avatarCallback));
        }
        if (owner.subscribeHelper != null) {
            owner.subscribeHelper.setProfile(profile);
            if (owner.subscribeButton != null) {
                owner.subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
