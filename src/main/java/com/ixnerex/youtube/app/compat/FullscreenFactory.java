/*
 * Builds the fullscreen controller for an activity's player by handing FullscreenImpl the
 * activity's window and platform action bar together with the caller's player view, control views
 * and listener.
 */
package com.ixnerex.youtube.app.compat;

import android.app.Activity;
import android.view.View;

import com.ixnerex.youtube.coreicecream.ui.FullscreenController;
import com.ixnerex.youtube.coreicecream.ui.FullscreenImpl;
import com.ixnerex.youtube.coreicecream.ui.FullscreenListener;

/**
 * Builds the fullscreen controller of an activity's player.
 */
public final class FullscreenFactory
{
    /**
     * Has no instances; create is used statically.
     */
    private FullscreenFactory()
    {
    }

    public static FullscreenController create(Activity activity, View playerView, View[] controlViews,
            FullscreenListener listener)
    {
        return new FullscreenImpl(activity.getWindow(), activity.getActionBar(), playerView,
                controlViews, listener);
    }
}
