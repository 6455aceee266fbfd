package com.ixnerex.youtube.coreicecream.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.ui.OnTabSelectedListener;

/**
 * The screens of a tabbed activity: the children of one view group, each with an action bar tab
 * titled by the child's String tag. Selecting a tab shows its screen alone.
 */
public final class ActionBarWorkspace implements ActionBar.TabListener {

    private final ViewGroup screens;
    private OnTabSelectedListener listener;

    private ActionBarWorkspace(ViewGroup screens) {
        this.screens = screens;
    }

    /**
     * Adds a tab per child of the view viewId; the first tab is selected.
     */
    public static ActionBarWorkspace create(Activity activity, int viewId, ActionBar actionBar) {
        ActionBarWorkspace workspace =
                new ActionBarWorkspace((ViewGroup) activity.findViewById(viewId));
        for (int i = 0; i < workspace.screens.getChildCount(); ++i) {
            CharSequence title = (CharSequence) workspace.screens.getChildAt(i).getTag();
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(workspace));
        }
        return workspace;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public View getChildAt(int index) {
        return screens.getChildAt(index);
    }

    /**
     * The listener is not told about the first selection, which happens before it is set.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        if (listener != null) {
            listener.markTabChanging();
        }
        int index = tab.getPosition();
        for (int i = 0; i < screens.getChildCount(); ++i) {
            screens.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }
}
