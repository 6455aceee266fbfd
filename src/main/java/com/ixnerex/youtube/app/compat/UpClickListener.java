package com.ixnerex.youtube.app.compat;

import android.view.View;

/**
 * Forwards up button clicks to the activity's onHomeSelected. The activity must implement
 * SupportActionBarActivity.
 */
final class UpClickListener implements View.OnClickListener
{
    final CompatActionBar actionBar;

    UpClickListener(CompatActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v)
    {
        ((SupportActionBarActivity)actionBar.activity).onHomeSelected();
    }
}
