/*
 * Handles the branding banner image requested by WatchInfoView.loadBranding. A failure is only
 * logged with the URI. On success the bitmap goes into the branding image, and a tap opens the
 * branding's target URI when it has one.
 */
package com.ixnerex.youtube.app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Branding;

final class WatchBannerImageCallback implements RequestCallback {
    
    final WatchInfoView owner;
    final Branding branding;
    
    WatchBannerImageCallback(WatchInfoView watchInfoView, Branding branding)
    {
        owner = watchInfoView;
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
        Bitmap bitmap = (Bitmap) result;
        if(owner.brandingFrame != null)
        {
            owner.brandingFrame.setAspectRatio(4F);
            // Showing the branding section here is undone by WatchInfoView.bindVideo, which hides
            // it again for each newly bound video.
            owner.headerHolder.setVisible(true);
        }
        owner.brandingImage.setImageBitmap(bitmap);
        if(branding.bannerTargetUri != null)
        {
            owner.brandingImage.setOnClickListener(new WatchBannerClickListener(this));
        }
    }
}
