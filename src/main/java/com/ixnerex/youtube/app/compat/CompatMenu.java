package com.ixnerex.youtube.app.compat;

import android.app.Activity;

import com.android.internal.view.menu.MenuBuilder;

/**
 * A stand-alone options menu, which an activity builds by hand below API 11, where no platform
 * action bar asks for one. The platform's menu builder holds the items.
 */
public final class CompatMenu extends MenuBuilder
{
    public CompatMenu(Activity activity)
    {
        super(activity);
    }
}
