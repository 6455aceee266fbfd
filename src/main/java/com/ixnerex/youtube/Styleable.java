package com.ixnerex.youtube;

/**
 * Attribute arrays of the compat action bar styles, read by index: supportActionBar holds height,
 * logo, background, then size, colour and style of the title and of the subtitle;
 * supportActionItem holds text size, text colour, background and the left, top, right and bottom
 * padding; actionBarLayout holds the gravity of a custom view.
 */
public final class Styleable
{
    public static final int[] supportActionBar = R.styleable.SupportActionBar;
    public static final int[] supportActionItem = R.styleable.SupportActionItem;
    public static final int[] actionBarLayout = R.styleable.ActionBarLayout;

    private Styleable()
    {
    }
}
