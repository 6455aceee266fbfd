/*
 * Completes the channel avatar request started by WatchProfileCallback: a loaded bitmap becomes
 * the avatar, while a failure is logged and replaced by the placeholder avatar.
 */
package com.ixnerex.youtube.app.ui;

import android.graphics.Bitmap;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;

final class WatchThumbnailCallback implements RequestCallback {
    
    final WatchInfoView owner;
    
    WatchThumbnailCallback(WatchInfoView watchInfoView)
    {
        owner = watchInfoView;
    }
    
    @Override
    public final void onFailure(Object request, Exception e)
    {
        L.error("Error retrieving user thumbnail", e);
        WatchInfoView.showDefaultAvatar(owner);
    }
    
    @Override
    public final void onSuccess(Object request, Object response)
    {
        // The response is cast without checks, so the image client must return a Bitmap.
        Bitmap bitmap = (Bitmap) response;
        owner.channelAvatar.setImageBitmap(bitmap);
    }
}
