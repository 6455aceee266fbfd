package com.ixnerex.youtube.app.compat;

/**
 * An activity that supplies its own action bar; SupportActionBar.forActivity prefers it to the
 * platform bar.
 */
public interface SupportActionBarProvider
{
    public SupportActionBar getSupportActionBar();
}
