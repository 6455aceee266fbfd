package com.ixnerex.youtube.app.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.youtube.core.utils.Util;

/**
 * An item of an ActionMenu: wraps the platform menu item and keeps what the compat action bar
 * needs and the platform item does not tell (its showAsAction flags). Changes to an item shown by
 * a compat bar lay the bar out again.
 */
public final class ActionItem implements ActionItemHandler
{
    private final ActionMenu menu;
    private final MenuItem menuItem;
    private int showAsAction;
    private ActionItemDispatcher dispatcher;
    private SupportActionBar actionBar;

    ActionItem(ActionMenu menu, MenuItem menuItem)
    {
        this.menu = menu;
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem()
    {
        return menuItem;
    }

    public int getItemId()
    {
        return menuItem.getItemId();
    }

    public CharSequence getTitle()
    {
        return menuItem.getTitle();
    }

    public Drawable getIcon()
    {
        return menuItem.getIcon();
    }

    public boolean isVisible()
    {
        return menuItem.isVisible();
    }

    /**
     * The MenuItem.SHOW_AS_ACTION_* bits: 1 if room, 2 always, 4 with text.
     */
    public int getShowAsAction()
    {
        return showAsAction;
    }

    /**
     * Platform menu items have action views from API 11 on.
     */
    public View getActionView()
    {
        return Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB ? menuItem.getActionView() : null;
    }

    public ActionProvider getActionProvider()
    {
        return menuItem.getActionProvider();
    }

    public void setEnabled(boolean enabled)
    {
        menuItem.setEnabled(enabled);
    }

    public void setVisible(boolean visible)
    {
        menuItem.setVisible(visible);
        updateActionBar();
    }

    public void setTitle(int titleRes)
    {
        menuItem.setTitle(titleRes);
        updateActionBar();
    }

    public void setIcon(int iconRes)
    {
        menuItem.setIcon(iconRes);
        updateActionBar();
    }

    public void setShowAsAction(int showAsAction)
    {
        this.showAsAction = showAsAction;
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            menuItem.setShowAsAction(showAsAction);
        }
        updateActionBar();
    }

    /**
     * The dispatcher gets this item's clicks from the platform menu and from the compat bar.
     */
    public void setDispatcher(ActionItemDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
        menuItem.setOnMenuItemClickListener(new MenuItemClickAdapter(this, dispatcher));
    }

    @Override
    public void bindActionBar(SupportActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public void onItemClick(ActionItem item)
    {
        if (dispatcher != null)
        {
            dispatcher.onMenuItemSelected(item);
        }
    }

    private void updateActionBar()
    {
        if (actionBar != null)
        {
            actionBar.onPrepareOptionsMenu(menu);
        }
    }
}
