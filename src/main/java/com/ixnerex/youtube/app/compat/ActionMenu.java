package com.ixnerex.youtube.app.compat;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The options menu as the action bars see it: each platform item is wrapped once in an ActionItem,
 * so the item keeps its flags and dispatcher for the life of the menu.
 */
public final class ActionMenu
{
    /**
     * Package visible so that CompatHost can inflate into it.
     */
    final Menu menu;
    private final Map items = new HashMap();

    public ActionMenu(Activity activity, Menu menu)
    {
        this.menu = menu;
    }

    public int size()
    {
        return menu.size();
    }

    public ActionItem getItem(int index)
    {
        return wrap(menu.getItem(index));
    }

    /**
     * Returns null when the menu holds no item with this id.
     */
    public ActionItem findItem(int id)
    {
        MenuItem menuItem = menu.findItem(id);
        return menuItem == null ? null : wrap(menuItem);
    }

    public void hideItem(int id)
    {
        findItem(id).setVisible(false);
    }

    private ActionItem wrap(MenuItem menuItem)
    {
        ActionItem item = (ActionItem)items.get(menuItem);
        if (item == null)
        {
            item = new ActionItem(this, menuItem);
            items.put(menuItem, item);
        }
        return item;
    }
}
