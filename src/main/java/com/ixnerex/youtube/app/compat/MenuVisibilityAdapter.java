/*
 * Forwards native menu visibility changes to a wrapped ActionBarListener; the listener field is
 * public so HoneycombActionBar can match adapters by it.
 */
package com.ixnerex.youtube.app.compat;

import android.app.ActionBar;

final class MenuVisibilityAdapter implements ActionBar.OnMenuVisibilityListener
{
    public final ActionBarListener listener;
    
    public MenuVisibilityAdapter(ActionBarListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void onMenuVisibilityChanged(boolean isVisible)
    {
        listener.onMenuVisibilityChanged(isVisible);
    }
}
