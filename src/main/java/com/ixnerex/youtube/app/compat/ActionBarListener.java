package com.ixnerex.youtube.app.compat;

/**
 * Told when the action bar's overflow menu opens or closes.
 */
public interface ActionBarListener
{
    public void onMenuVisibilityChanged(boolean isVisible);
}
