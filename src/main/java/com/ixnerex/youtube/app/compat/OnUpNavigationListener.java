/*
 * Callback for up navigation; CompatActionBar answers it with onHomeSelected.
 */
package com.ixnerex.youtube.app.compat;

public interface OnUpNavigationListener
{
    public void onUpNavigated();
}
