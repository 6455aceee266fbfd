/*
 * Declares what a content panel must provide: its view and content type, start, stop, destroy and
 * configuration hooks, menu creation, refresh, state restore, and switching between content and
 * error display.
 */
package com.ixnerex.youtube.app.ui;

import android.content.res.Configuration;
import android.view.View;

import com.ixnerex.youtube.app.compat.ActionMenu;

public interface ContentPanel
{

    int getContentType();

    View getView();

    boolean hasMore();

    void onConfigurationChanged(Configuration configuration);

    void onCreateMenu(ActionMenu menu);

    void onStart();

    void onStop();

    void refresh();

    void restoreState();

    void showContent();

    void showError();

    void onDestroy();
}
