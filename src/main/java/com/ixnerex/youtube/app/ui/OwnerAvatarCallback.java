/*
 * Finishes the channel avatar image request for a VideoInfoView: a loaded bitmap replaces the
 * avatar, while a failure is logged and the placeholder avatar is shown instead.
 */
package com.ixnerex.youtube.app.ui;

import android.graphics.Bitmap;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;

final class OwnerAvatarCallback implements RequestCallback {

    final VideoInfoView owner;

    OwnerAvatarCallback(VideoInfoView videoInfoView) {
        owner = videoInfoView;
    }

    @Override
    public final void onFailure(Object request, Exception e) {
        L.error("Error retrieving user thumbnail", e);
        VideoInfoView.showDefaultAvatar(owner);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        Bitmap bitmap = (Bitmap) response;
        owner.channelAvatar.setImageBitmap(bitmap);
    }

}
