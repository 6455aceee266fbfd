/*
 * Handles a click on a view built for an action item, which must implement ActionItemHandler. The
 * item's own handler runs first; then the activity receives the selection as an options-panel menu
 * item, as a native options menu would send it.
 */
package com.ixnerex.youtube.app.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;

final class MenuItemClickListener implements View.OnClickListener
{
    private final Activity activity;
    private final ActionItem item;
    
    public MenuItemClickListener(Activity activity, ActionItem item)
    {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v)
    {
        ((ActionItemHandler)item).onItemClick(item);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item.getMenuItem());
    }
}
