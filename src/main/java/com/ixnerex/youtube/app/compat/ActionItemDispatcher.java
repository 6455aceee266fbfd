package com.ixnerex.youtube.app.compat;

/**
 * Receives the clicks on the action items it is set on (ActionItem.setDispatcher), before the
 * activity sees them as options items.
 */
public interface ActionItemDispatcher
{
    public boolean onMenuItemSelected(ActionItem item);
}
