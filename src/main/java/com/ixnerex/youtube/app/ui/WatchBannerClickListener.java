/*
 * Opens the banner's target URI from the owning WatchInfoView's activity when the banner image is
 * tapped, reading both through the callback that attached this listener.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;

import com.ixnerex.youtube.core.utils.UriHelper;

final class WatchBannerClickListener implements View.OnClickListener {
    
    final WatchBannerImageCallback callback;
    
    WatchBannerClickListener(WatchBannerImageCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(View view)
    {
        UriHelper.viewUri(callback.owner.activity, callback.branding.bannerTargetUri);
    }
}
