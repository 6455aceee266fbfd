/*
 * Opens the banner's target URI from the owning video info view's activity when the banner image
 * is tapped, reading both the activity and the branding through the callback that attached it.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;

import com.ixnerex.youtube.core.utils.UriHelper;

final class BannerClickListener implements android.view.View.OnClickListener {
    
    final BannerImageCallback callback;
    
    BannerClickListener(BannerImageCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(View view)
    {
        UriHelper.viewUri(callback.owner.activity, callback.branding.bannerTargetUri);
    }
}
