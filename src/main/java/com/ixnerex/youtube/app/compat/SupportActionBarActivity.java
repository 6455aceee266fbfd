package com.ixnerex.youtube.app.compat;

/**
 * An activity that hosts the compat action bar: its layout holds the bar next to the content view
 * in a RelativeLayout.
 */
public interface SupportActionBarActivity
{
    /**
     * The id of the view the bar is laid out against.
     */
    public int getContentViewId();

    /**
     * Whether the action bar overlay was requested, so the content starts under the bar.
     */
    public boolean isWindowFeatureRequested();

    /**
     * Called when the up button (logo and caret) is pressed.
     */
    public boolean onHomeSelected();
}
