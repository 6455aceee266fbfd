package com.ixnerex.youtube.app.ui;

import android.content.res.Configuration;
import android.view.View;

import com.ixnerex.youtube.app.compat.ActionMenu;

/**
 * A panel whose view, menu and start, stop, configuration and destroy callbacks are driven by its
 * host; showContent and showError switch what it displays.
 */
public interface ContentPanel
{

    public abstract int getContentType();

    public abstract View getView();

    public abstract boolean hasMore();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onCreateMenu(ActionMenu menu);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void refresh();

    public abstract void restoreState();

    public abstract void showContent();

    public abstract void showError();

    public abstract void onDestroy();
}
