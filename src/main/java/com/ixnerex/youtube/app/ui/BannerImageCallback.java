/*
 * Handles the result of a branding banner image request for a VideoInfoView. A failure is only
 * logged with the requested URI. On success the bitmap is shown in the view's branding image, the
 * optional frame is sized, and a click listener is attached only when the branding has a target
 * URI.
 */
package com.ixnerex.youtube.app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Branding;

final class BannerImageCallback implements RequestCallback {
    
    final VideoInfoView owner;
    final Branding branding;
    
    BannerImageCallback(VideoInfoView videoInfoView, Branding branding)
    {
        owner = videoInfoView;
        this.branding = branding;
    }
    
    @Override
    public final void onFailure(Object uri, Exception e)
    {
        L.error("Couldn't retrieve branding image from [uri=" + (Uri) uri + "]", e);
    }

    @Override
    public final void onSuccess(Object uri, Object result)
    {
        // The result is cast without checks, so the image request must deliver a Bitmap.
        Bitmap bitmap = (Bitmap) result;
        if(owner.brandingFrame != null)
        {
            // The frame is shown at ratio 4 only when the layout has one. The image itself is
            // always made visible.
            owner.brandingFrame.setAspectRatio(4F);
            owner.brandingFrame.setVisibility(View.VISIBLE);
        }
        owner.brandingImage.setVisibility(View.VISIBLE);
        owner.brandingImage.setImageBitmap(bitmap);
        if(branding.bannerTargetUri != null)
            owner.brandingImage.setOnClickListener(new BannerClickListener(this));
    }
}
