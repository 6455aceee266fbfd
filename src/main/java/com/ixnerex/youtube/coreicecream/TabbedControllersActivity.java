/*
 * Hosts several Controllers behind action bar tabs, in a list whose index is the tab position. All
 * views are built in addTab and stacked in one FrameLayout, hidden until their tab is selected.
 * onTabSelected hides the outgoing view and shows the incoming one, replaying onPause/onStop and
 * onStart/onResume according to the started and resumed flags, which track the activity's own
 * state. Each controller's state is saved under "controller_" plus its index and read back by
 * addTab, so tabs must be added in the same order each time the activity is created.
 */
package com.ixnerex.youtube.coreicecream;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with one Controller per action bar tab. Every controller's view is built when its
 * tab is added; only the current one shows and is started, and it gets the activity's calls.
 * Leaving a tab pauses, stops and hides its controller.
 */
public abstract class TabbedControllersActivity extends Activity implements ActionBar.TabListener {

    /**
     * This key holds the selected tab both in saved state and in the extra read by
     * selectControllerFromExtras.
     */
    private static final String SELECTED_INDEX = "selected_controller_index";

    /**
     * Raw list of Controller objects in tab order, so every read casts.
     */
    private final List controllers = new ArrayList();
    private FrameLayout container;
    /**
     * Stays -1 until the first tab is selected; while it is -1, onTabSelected skips the teardown
     * of a previous controller.
     */
    private int current = -1;
    /**
     * started and resumed mirror the activity's lifecycle, so a controller selected later gets
     * only the calls the activity has already passed through.
     */
    private boolean started;
    private boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    /**
     * Adds a tab for the controller, which gets back the state it saved, if any. The first tab
     * added becomes current.
     */
    protected final void addTab(int titleRes, Controller controller, Bundle savedInstanceState) {
        int index = controllers.size();
        controllers.add(controller);
        // Example: the third tab added has index 2 and reads the bundle saved under
        // "controller_2"; with no saved state the controller gets null.
        Bundle state = savedInstanceState == null ? null
                : savedInstanceState.getBundle("controller_" + index);
        View view = controller.createView(container, state);
        if (view != null) {
            // Every view starts hidden; onTabSelected makes the current one visible.
            view.setVisibility(View.GONE);
            container.addView(view);
        }
        ActionBar actionBar = getActionBar();
        actionBar.addTab(actionBar.newTab().setText(titleRes).setTabListener(this));
    }

    /**
     * Selects the tab given by the extra "selected_controller_index", if present.
     */
    protected final void selectControllerFromExtras(Bundle extras) {
        if (extras != null && extras.containsKey(SELECTED_INDEX)) {
            getActionBar().setSelectedNavigationItem(extras.getInt(SELECTED_INDEX));
        }
    }

    protected final Controller getCurrentController() {
        return (Controller) controllers.get(current);
    }

    /**
     * The controller lays itself out under the action bar, which the window overlays.
     */
    protected final void enableActionBarOverlay(Controller controller) {
        controller.actionBarOverlay = true;
        updatePadding();
    }

    private void updatePadding() {
        container.setPadding(0, getCurrentController().getActionBarPadding(), 0, 0);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        if (current >= 0) {
            Controller previous = getCurrentController();
            if (resumed) {
                previous.onPause();
            }
            if (started) {
                previous.onStop();
            }
            previous.onHide();
            if (previous.view != null) {
                previous.view.setVisibility(View.GONE);
            }
        }
        current = tab.getPosition();
        Controller controller = getCurrentController();
        if (controller.view != null) {
            controller.view.setVisibility(View.VISIBLE);
        }
        updatePadding();
        // Example: switching tabs while the activity is resumed gives the old controller onPause,
        // onStop and onHide, and the new one onStart and onResume. During onCreate both flags are
        // false, so the first controller waits for the activity's own onStart.
        if (started) {
            controller.onStart();
        }
        if (resumed) {
            controller.onResume();
        }
        // The options menu is rebuilt so the new controller's onCreateMenu and onPrepareMenu fill
        // it.
        invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        getCurrentController().onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this after onStart, so started is already true: selecting the saved
        // tab stops the default controller and starts the saved one. getInt gives 0 when the key
        // is absent.
        getActionBar().setSelectedNavigationItem(savedInstanceState.getInt(SELECTED_INDEX));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        getCurrentController().onResume();
    }

    @Override
    protected void onPause() {
        // The controller is paused before the flag is cleared and before super, the reverse of the
        // order in onResume.
        getCurrentController().onPause();
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        getCurrentController().onStop();
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Every controller built a view in addTab, so all of them are destroyed, not only the
        // current one.
        for (int i = 0; i < controllers.size(); ++i) {
            ((Controller) controllers.get(i)).onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_INDEX, current);
        for (int i = 0; i < controllers.size(); ++i) {
            // Each controller writes into its own fresh bundle, so keys cannot clash between tabs.
            Bundle state = new Bundle();
            ((Controller) controllers.get(i)).onSaveInstanceState(state);
            outState.putBundle("controller_" + i, state);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getCurrentController().onCreateMenu(menu, getMenuInflater());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getCurrentController().onPrepareMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the single-controller host, the home item is passed to the current controller
        // here.
        return getCurrentController().onMenuItemSelected(item);
    }

    /** Hosts that show a dialog through the one-argument form reach the controller too. */
    @Override
    protected Dialog onCreateDialog(int id) {
        return onCreateDialog(id, null);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return getCurrentController().onCreateDialog(id, args);
    }

    @Override
    public boolean onSearchRequested() {
        return getCurrentController().onSearchRequested();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCurrentController().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getCurrentController().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return getCurrentController().onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
