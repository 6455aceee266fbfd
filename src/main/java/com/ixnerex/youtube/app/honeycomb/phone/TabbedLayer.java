/*
 * Base for a tab page whose view is the workspace child at index getTabCount() when the layer is
 * built: with two tabs counted, that is child 2, the third. activate calls onShow once per
 * showing, and deactivate clears the flag so the next activate calls it again.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;

public abstract class TabbedLayer
{

    protected final TabbedActivity activity;
    private boolean attached;
    private boolean shown;
    protected final View tabView;

    public TabbedLayer(TabbedActivity tabbedActivity)
    {
        activity = tabbedActivity;
        tabView = activity.getWorkspace().getChildAt(activity.getTabCount());
    }

    public final void activate()
    {
        if (!attached)
        {
            attached = true;
        }
        if (!shown)
        {
            shown = true;
            onShow();
        }
    }

    public final void deactivate()
    {
        shown = false;
    }

    protected abstract String getTitle();

    protected void onShow()
    {
    }

}
