package com.ixnerex.youtube.app.compat;

/**
 * The side of an action item that the compat action bar drives: it binds the item to the bar and
 * passes the clicks on the item's view.
 */
public interface ActionItemHandler
{
    public void bindActionBar(SupportActionBar actionBar);

    public void onItemClick(ActionItem item);
}
