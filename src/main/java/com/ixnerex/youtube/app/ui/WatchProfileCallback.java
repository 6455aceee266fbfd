/*
 * Handles the owner profile request made by WatchInfoView.bindVideo. On success it starts the
 * avatar image request, which the view's shared thumbnail callback completes, and passes the
 * profile to the subscribe helper when there is one. On failure it logs, hides the subscribe
 * button and falls back to the placeholder avatar.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserProfile;

final class WatchProfileCallback implements RequestCallback {
    
    final WatchInfoView owner;
    
    WatchProfileCallback(WatchInfoView watchInfoView)
    {
        owner = watchInfoView;
    }

    @Override
    public final void onFailure(Object request, Exception e)
    {
        L.error("Error retrieving user profile", e);
        if(owner.subscribeButton != null)
            owner.subscribeButton.setVisibility(View.GONE);
        WatchInfoView.showDefaultAvatar(owner);
    }
    
    @Override
    public final void onSuccess(Object request, Object response)
    {
        UserProfile profile = (UserProfile) response;
        // Without a thumbnail URI, no avatar request is made.
        if(profile.thumbnailUri != null)
        {
            owner.imageClient.requestImage(profile.thumbnailUri, CallbackWrapper.wrap(owner.activity, owner.thumbnailCallback));
        }
        if(owner.subscribeHelper != null)
        {
            // The profile is set before the button is shown. Layouts without
            // subscribe_text never show the button.
            owner.subscribeHelper.setProfile(profile);
            if(owner.subscribeButton != null)
                owner.subscribeButton.setVisibility(View.VISIBLE);
        }
    }
}
