/*
 * Routes a native menu item click to the dispatcher along with the matching ActionItem. It returns
 * false, so the click is not consumed and normal menu handling still follows.
 */
package com.ixnerex.youtube.app.compat;

import android.view.MenuItem;

final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener
{
    final ActionItem item;
    final ActionItemDispatcher dispatcher;
    
    MenuItemClickAdapter(ActionItem item, ActionItemDispatcher dispatcher)
    {
        this.item = item;
        this.dispatcher = dispatcher;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)
    {
        dispatcher.onMenuItemSelected(item);
        return false;
    }
}
