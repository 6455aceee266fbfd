/*
 * Keeps tabs in the order they are added; the first tab added becomes current and is activated at
 * once. setupWorkspace must run once, before any addTab. Tab selection from the workspace swaps
 * the active tab, but deactivate and activate run only while resumed; otherwise the new current
 * tab is activated in the next onResume. markTabChanging sets a flag that stops onResume from
 * activating the current tab until onTabSelected clears it.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.core.ui.OnTabSelectedListener;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.coreicecream.ui.ActionBarWorkspace;

import java.util.ArrayList;

/**
 * Base class for activities with tabs. Notifies the current tab when the activity pauses or
 * resumes and when the configuration changes.
 */
public abstract class TabbedActivity extends YouTubeActivity implements OnTabSelectedListener {

    private ActionBar actionBar;
    private ArrayList tabs;
    private ActionBarWorkspace workspace;
    private TabbedLayer currentTab;
    private boolean suppressRefresh;
    private boolean resumed;

    @Override
    protected final Dialog onCreateCustomDialog(int dialogId) {
        return null;
    }

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        tabs = new ArrayList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentTab != null) {
            currentTab.deactivate();
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (currentTab != null && !suppressRefresh) {
            currentTab.activate();
        }
    }

    protected final void setupWorkspace(int workspaceResId) {
        // A second call fails this state check, so the workspace is set up at most once.
        Preconditions.checkState(workspace == null);
        workspace = ActionBarWorkspace.create(this, workspaceResId, actionBar);
        workspace.setOnTabSelectedListener(this);
    }

    protected final void addTab(TabbedLayer tab) {
        Preconditions.checkNotNull(workspace, "setWorkspace() must be called before addTab()");
        tabs.add(tab);
        // The first tab is activated here even if the activity has not resumed yet.
        if (tabs.size() == 1) {
            currentTab = tab;
            currentTab.activate();
        }
    }

    public final ActionBarWorkspace getWorkspace() {
        return workspace;
    }

    public final int getTabCount() {
        return tabs.size();
    }

    @Override
    public final boolean onPrepareActionMenu(ActionMenu actionMenu) {
        // Returns true whatever the superclass reports.
        super.onPrepareActionMenu(actionMenu);
        return true;
    }

    @Override
    public final boolean onActionItemSelected(ActionItem menuPopupItem) {
        if (menuPopupItem.getItemId() == R.id.menu_help) {
            // With a tab title the contextual help URI is formatted with it; a null title falls
            // back to the general help URI.
            String context = currentTab.getTitle();
            Uri uri = Uri.parse(
                (context != null) ? UriHelper.formatUri(this, R.string.uri_contextual_help, context)
                : UriHelper.getUri(this, R.string.uri_help));
            UriHelper.viewUri(this, uri);
            return true;
        } else {
            return super.onActionItemSelected(menuPopupItem);
        }
    }

    @Override
    public final void markTabChanging() {
        suppressRefresh = true;
    }

    @Override
    public final void onTabSelected(int index) {
        getActionBarMenuHelper().setSearchActive(false);
        TabbedLayer old = currentTab;
        // index must be a valid position in tabs, since it is read directly from the list.
        currentTab = (TabbedLayer) tabs.get(index);
        if (resumed) {
            old.deactivate();
            currentTab.activate();
        }
        // The menu is invalidated whether or not the activity is resumed; clearing the flag lets
        // the next onResume activate the tab again.
        supportInvalidateOptionsMenu();
        suppressRefresh = false;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ArrayList list = tabs;
        int count = list.size();

        // Every tab, not only the current one, has onShow called.
        for (int i = 0; i < count; ++i) {
            TabbedLayer tab = (TabbedLayer) list.get(i);
            tab.onShow();
        }
    }
}
