/*
 * Adapts the native API-11+ ActionBar to the SupportActionBar interface by passing each call
 * straight through. Menu visibility listeners are wrapped in MenuVisibilityAdapter objects and
 * kept in a list, so a later removal can find the native listener registered for a given wrapped
 * listener.
 */
package com.ixnerex.youtube.app.compat;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Simple wrapper around the API-11+ native {@code ActionBar} implementation.
 */
public final class HoneycombActionBar extends SupportActionBar
{
    private final ActionBar actionBar;
    /**
     * Holds the adapters registered with the native bar, one for each add call.
     */
    private final List listeners;

    public HoneycombActionBar(ActionBar actionBar)
    {
        Preconditions.checkNotNull(actionBar, "actionBar may not be null");

        this.actionBar = actionBar;
        this.listeners = new LinkedList();
    }

    @Override
    public final void addMenuVisibilityListener(ActionBarListener listener)
    {
        Preconditions.checkNotNull(listener, "listener cannot be null");
        
        // Adding the same listener twice registers two adapters, and each change is then reported
        // twice.
        MenuVisibilityAdapter adapter = new MenuVisibilityAdapter(listener);
        actionBar.addOnMenuVisibilityListener(adapter);
        listeners.add(adapter);
    }

    @Override
    public final void removeMenuVisibilityListener(ActionBarListener listener)
    {
        Preconditions.checkNotNull(listener, "listener cannot be null");
        
        // The loop keeps going after a match, so every adapter wrapping this listener (compared by
        // identity) is removed; a listener that was never added is ignored.
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
            MenuVisibilityAdapter adapter = (MenuVisibilityAdapter)it.next();
            if (adapter.listener == listener)
            {
                actionBar.removeOnMenuVisibilityListener(adapter);
                it.remove();
            }
        }
    }
  
    @Override
    public final void setCustomViewWithParams(View view, SupportActionBar.LayoutParams layoutParams)
    {
        // layoutParams must not be null; a gravity of -1, as left by the copy constructor, reaches
        // the native params unchanged.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(layoutParams.width, layoutParams.height, layoutParams.gravity);
        actionBar.setCustomView(view, params);
    }
    
    @Override
    public final void setCustomView(View view)
    {
        // The native bar supplies its default params for the view.
        actionBar.setCustomView(view);
    }

    @Override
    public final void setCustomViewEnabled(boolean customViewEnabled)
    {
        actionBar.setDisplayShowCustomEnabled(customViewEnabled);
    }
    
    @Override
    public final void setTitleResource(int resid)
    {
        actionBar.setTitle(resid);
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        actionBar.setTitle(title);
    }
    
    @Override
    public final void setDisplayOptions(int options, int mask)
    {
        actionBar.setDisplayOptions(options, mask);
    }

    @Override
    public final void setNavigationMode(int mode)
    {
        actionBar.setNavigationMode(mode);
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable)
    {
        actionBar.setBackgroundDrawable(drawable);
    }
 
    @Override
    public final void hide()
    {
        actionBar.hide();
    }
    
    @Override
    public final void show()
    {
        actionBar.show();
    }

    @Override
    public final boolean isShowing()
    {
        return actionBar.isShowing();
    }
}
