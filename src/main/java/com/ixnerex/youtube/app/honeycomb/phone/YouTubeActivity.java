/*
 * Base activity for the phone screens. It puts each subclass's layout into the activity_content
 * container of a shared support layout, runs a support action bar, and builds the options menu by
 * hand below API 11. It also follows the current remote control, so that key presses and the
 * RemoteControlBar track it. onCreate sets things up in a fixed order: first the application and
 * analytics, then the onAppReady hook, then the navigator, menu helper, listeners and media route
 * controller. The authorizer listener and media route controller live from onCreate to onDestroy,
 * and the remote control provider lives from onStart to onStop. Dialog ids 1009 and 1029 are built
 * here, as is 1003 when args are given; other ids without args go to onCreateCustomDialog.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.compat.CompatMenu;
import com.ixnerex.youtube.app.compat.MenuDialog;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.compat.SupportActionBarActivity;
import com.ixnerex.youtube.app.compat.SupportActionBarProvider;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.honeycomb.ui.RemoteControlBar;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlListener;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.ui.FeedbackDialogFactory;
import com.ixnerex.youtube.app.ui.RemoteKeyHandler;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.async.UserAuthListener;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.core.utils.Util;

public abstract class YouTubeActivity extends FragmentActivity implements SupportActionBarActivity,
        SupportActionBarProvider, RemoteControlListener, UserAuthListener {
    /**
     * Set only below API 11 by requestWindowFeatureCompat, and reported by
     * isWindowFeatureRequested.
     */
    private boolean hasFeatureRequested;
    private SupportActionBar actionBar;
    private CompatHost menuInflaterHelper;
    private ActionMenu optionsMenu;
    private Navigator backNavigator;
    private ActionBarMenuHelper actionBarMenuHelper;
    private FeedbackDialogFactory feedbackDialogFactory;
    private YouTubeApplication application;
    private Analytics analytics;
    private RemoteKeyHandler remoteMenuHelper;
    /**
     * Becomes true early in onCreate; onPause touches actionBarMenuHelper only while it is set.
     */
    private boolean isSupportActionBarReady;
    /**
     * True from the moment supportInvalidateOptionsMenu posts a refresh until resetPendingRefresh
     * clears it, so repeated invalidations in the meantime post only one task.
     */
    boolean isPendingRefresh;
    private SharedPreferences sharedPreferences;
    private UserAuthorizer authorizer;
    private MediaRouteMenuController mediaRouteMenuController;
    private RemoteControlProvider remoteControlManager;
    private MenuDialog mediaRouteDialog;
    /**
     * Created only when remote control is enabled in the config, so every use of it is
     * null-checked.
     */
    private RemoteControlBar remoteControlBar;

    /**
     * Static access to the private onVisible, which builds the compat options menu.
     */
    static void createCompatMenu(YouTubeActivity activity) {
        activity.onVisible();
    }

    // Clears the pending menu refresh flag.
    static boolean resetPendingRefresh(YouTubeActivity activity) {
        // Always returns false, whatever the flag held.
        activity.isPendingRefresh = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate so the orientation is fixed before any
        // layout.
        if (Util.isS2Device()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // Typed keys start a local search; the volume keys set the music stream.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.isSupportActionBarReady = true;
        // Installs the shared frame directly through super, because the overridden setContentView
        // only fills activity_content inside it.
        super.setContentView(R.layout.support_youtube_activity);
        this.actionBar = getSupportActionBar();
        if (!shouldHideActionBar()) {
            // setDisplayOptions changes only the bits in its mask; here it turns on home-as-up.
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        }
        this.application = (YouTubeApplication) getApplication();
        this.analytics = this.application.getAnalytics();
        // Subclasses receive the application here, after the application and analytics are set but
        // before backNavigator, actionBarMenuHelper and the listeners exist. getBackNavigator
        // still returns null at this point.
        onAppReady(this.application);
        this.sharedPreferences = this.application.getPreferences();
        this.backNavigator = new ActivityNavigator(this);
        // getPageName is called during super.onCreate, before the subclass's own onCreate body has
        // run.
        this.actionBarMenuHelper = ActionBarMenuHelper.create(this,
                this.backNavigator, getPageName(), getMenuInflaterHelper());
        this.feedbackDialogFactory = new FeedbackDialogFactory(this);
        this.remoteMenuHelper = new RemoteKeyHandler(this.analytics,
                this.application.getConfig().isRemoteControlEnabled());
        this.authorizer = this.application.getUserAuthorizer();
        // Paired with removeListener in onDestroy.
        this.authorizer.addListener(this);
        this.remoteControlManager = this.application.getRemoteControlProvider();
        this.mediaRouteMenuController = new MediaRouteMenuController(this);
        // Started here and stopped in onDestroy; it also receives search events through
        // actionBarMenuHelper below.
        this.mediaRouteMenuController.start();
        this.mediaRouteMenuController.setOverflowEnabled(
                getResources().getBoolean(R.bool.hide_media_route_icon_when_search_expanded));
        this.actionBarMenuHelper.addSearchListener(this.mediaRouteMenuController);
        if (this.application.getConfig().isRemoteControlEnabled()) {
            this.remoteControlBar = new RemoteControlBar(this, this.application.getGDataClient(),
                    this.application.getImageLoader(), this.authorizer, this.backNavigator, this.analytics);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Below API 11 the compat menu is built once by hand after creation.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            onVisible();
        }
        supportInvalidateOptionsMenu();
    }

    // Before API 11 the options menu is built by hand so the action bar can show its items.
    private void onVisible() {
        // Feature id 0 is Window.FEATURE_OPTIONS_PANEL, so the platform's panel path calls
        // onCreateOptionsMenu, which sets optionsMenu. onPrepareOptionsMenu then fills in state
        // and depends on that field.
        CompatMenu panelMenu = new CompatMenu(this);
        onCreatePanelMenu(0, panelMenu);
        onPrepareOptionsMenu(panelMenu);
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener registration and the controller start from onCreate.
        this.authorizer.removeListener(this);
        this.mediaRouteMenuController.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.isSupportActionBarReady) {
            this.actionBarMenuHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is reported under the concrete subclass's simple name, for example
        // WatchLaterActivity.
        this.analytics.trackActivity(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The provider is started and listened to only while the activity is visible; onStop
        // reverses both.
        this.remoteControlManager.start();
        this.remoteControlManager.addListener(this);
        // The current state is applied now, because a change made while stopped would not have
        // reached this listener.
        RemoteControl remoteControl = this.remoteControlManager.getRemoteControl();
        if (remoteControl != null) {
            this.remoteMenuHelper.setRemoteControl(remoteControl);
            if (this.remoteControlBar != null) {
                this.remoteControlBar.setRemoteControl(remoteControl);
            }
        } else {
            if (this.remoteControlBar != null) {
                this.remoteControlBar.hide();
            }
            this.remoteMenuHelper.clearRemoteControl();
        }
    }

    @Override
    protected void onStop() {
        this.remoteControlManager.stop();
        this.remoteControlManager.removeListener(this);
        super.onStop();
    }

    @Override
    public final void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        // Below API 11 a refresh task goes to the UI thread unless one is already pending. Because
        // isPendingRefresh is set first, a second call before resetPendingRefresh posts nothing.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB && !this.isPendingRefresh) {
            this.isPendingRefresh = true;
            runOnUiThread(new YouTubeActivityInitTask(this));
        }
    }

    @Override
    public final SupportActionBar getSupportActionBar() {
        // Created on first use and reused afterwards; the call in onCreate normally creates it.
        if (this.actionBar == null) {
            this.actionBar = SupportActionBar.forActivityCompat(this);
        }
        return this.actionBar;
    }

    protected final void setActionBarTitle(int titleId) {
        // Turns on the title display option; hideActionBarTitle clears it.
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        this.actionBar.setTitleResource(titleId);
    }

    protected final void setActionBarSubtitle(String subtitle) {
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        // Despite the method name, the string becomes the title text, with the title option turned
        // on.
        this.actionBar.setTitle(subtitle);
    }

    protected final void hideActionBarTitle() {
        // Options 0 with mask DISPLAY_SHOW_TITLE clears only the title bit and leaves home-as-up
        // and the other bits as they were.
        this.actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * A subclass that returns true stops onCreate from turning on home-as-up.
     */
    protected boolean shouldHideActionBar() {
        return false;
    }

    protected abstract String getPageName();

    @Override
    public final void setContentView(int layoutResID) {
        // Only activity_content inside support_youtube_activity is replaced, so the shared frame
        // stays. This requires onCreate to have installed that layout first; otherwise
        // findViewById returns null.
        ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(R.id.activity_content);
        container.removeAllViews();
        getLayoutInflater().inflate(layoutResID, container);
    }

    @Override
    public final void setContentView(View view) {
        // A view added without parameters fills the container in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(R.id.activity_content);
        container.removeAllViews();
        container.addView(view, params);
    }

    protected void onAppReady(YouTubeApplication app) {
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Returns the platform inflater; getMenuInflaterHelper wraps that same inflater for compat
        // menus.
        return super.getMenuInflater();
    }

    public final CompatHost getMenuInflaterHelper() {
        if (this.menuInflaterHelper == null) {
            // Created lazily, because onCreate first calls it while building actionBarMenuHelper.
            this.menuInflaterHelper = new CompatHost(this, super.getMenuInflater());
        }
        return this.menuInflaterHelper;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // optionsMenu wraps the platform menu and is the object every later menu call here uses,
        // including onPrepareOptionsMenu and onOptionsItemSelected.
        this.optionsMenu = new ActionMenu(this, menu);
        // The non-short-circuit | runs both the subclass hook and the action bar's handler, and
        // the menu shows if either returns true.
        return onCreateActionMenu(this.optionsMenu) | this.actionBar.onCreateOptionsMenu(this.optionsMenu);
    }

    protected boolean onCreateActionMenu(ActionMenu menu) {
        // An override that skips super loses the helper's items and the media route item.
        boolean hasMenu = this.actionBarMenuHelper.onCreateMenu(menu);
        this.mediaRouteMenuController.attachMediaRoute(menu);
        return hasMenu;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Again | so that all three run. The subclass and the action bar see optionsMenu, not the
        // menu argument.
        boolean result = super.onPrepareOptionsMenu(menu) | onPrepareActionMenu(this.optionsMenu) | this.actionBar.onPrepareOptionsMenu(this.optionsMenu);
        if (this.mediaRouteDialog != null && this.mediaRouteDialog.isShowing()) {
            // An open media route dialog is given the refreshed menu.
            this.mediaRouteDialog.setMenu(this.optionsMenu);
        }
        return result;
    }

    protected boolean onPrepareActionMenu(ActionMenu menu) {
        this.mediaRouteMenuController.updateMenuState();
        // Always reports the menu as shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Below API 11 every item, home included, goes through the ActionMenu lookup; from API 11
        // the home item goes to onHomeSelected. For example, a home tap on API 10 ends up in
        // onActionItemSelected.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB || menuItem.getItemId() != android.R.id.home) {
            return onActionItemSelected(this.optionsMenu.findItem(menuItem.getItemId()));
        }
        return onHomeSelected();
    }

    public boolean onActionItemSelected(ActionItem actionItem) {
        return this.actionBarMenuHelper.onMenuItemSelected(actionItem);
    }

    @Override
    public boolean onHomeSelected() {
        this.backNavigator.goToHome();
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // From API 11 search opens in the action bar, and the platform search is not started.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            this.actionBarMenuHelper.setSearchActive(true);
            return true;
        }
        return super.onSearchRequested();
    }

    protected final Navigator getBackNavigator() {
        return this.backNavigator;
    }

    protected final ActionBarMenuHelper getActionBarMenuHelper() {
        return this.actionBarMenuHelper;
    }

    @Override
    @Deprecated
    protected final Dialog onCreateDialog(int id) {
        return onCreateDialog(id, null);
    }

    @Override
    protected final Dialog onCreateDialog(int id, Bundle args) {
        // A finishing activity gets no dialog for any id.
        if (isFinishing()) {
            return null;
        }
        // Example: WatchHistoryActivity showing dialog 1026 with no args matches neither case
        // here, takes the args == null branch, and gets its menu dialog from onCreateCustomDialog.
        // Id 1003 is built only when args are supplied.
        switch (id) {
            case 1009:
                return this.feedbackDialogFactory.createDialog();
            case 1029:
                // Kept so that onPrepareOptionsMenu and onConfigurationChanged can update it while
                // it is showing.
                this.mediaRouteDialog = MenuDialog.create(this);
                return this.mediaRouteDialog;
            default:
                if (args != null) {
                    switch (id) {
                        case 1003:
                            return this.application.getSignInHelper().createSignInDialog(this, args);
                    }
                } else {
                    return onCreateCustomDialog(id);
                }
                // Reached for any id other than 1003 when args are given.
                return null;
        }
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1029:
                // The dialog is given the menu each time it is prepared, once optionsMenu exists.
                if (this.optionsMenu != null) {
                    ((MenuDialog) dialog).setMenu(this.optionsMenu);
                    return;
                }
                return;
            default:
                return;
        }
    }

    protected Dialog onCreateCustomDialog(int id) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The authorizer sees each result first; only results it does not claim go to UriHelper.
        if (!this.application.getUserAuthorizer().handleActivityResult(this, requestCode, resultCode, data)) {
            UriHelper.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    public final Analytics getAnalytics() {
        return this.analytics;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key claimed by the remote handler is consumed and reported as handled.
        if (!this.remoteMenuHelper.handleKeyDown(keyCode)) {
            // Below API 11, the first down press of the menu key opens the menu dialog instead of
            // the platform menu. A repeat count of 0 means not a repeat.
            if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB && keyCode == KeyEvent.KEYCODE_MENU
                    && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Dialog 1029 is the MenuDialog built in onCreateDialog, and onPrepareDialog
                // attaches optionsMenu to it.
                showDialog(1029);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases also go to the remote handler first.
        if (this.remoteMenuHelper.handleKeyUp(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected final RemoteControlBar getRemoteControlBar() {
        return this.remoteControlBar;
    }

    @Override
    public void onSignedIn(Activity activity, UserAuth userAuth) {
    }

    @Override
    public void closeActivity() {
        finish();
    }

    protected final MediaRouteMenuController getMediaRouteMenuController() {
        return this.mediaRouteMenuController;
    }

    @Override
    public void onRemoteControlChanged(RemoteControl remoteControl) {
        // Same handling as in onStart: a non-null control goes to the key handler and, when the
        // bar exists, to the bar. A null control clears the handler and hides the bar.
        if (remoteControl != null) {
            this.remoteMenuHelper.setRemoteControl(remoteControl);
            if (this.remoteControlBar != null) {
                this.remoteControlBar.setRemoteControl(remoteControl);
                return;
            }
            return;
        }
        this.remoteMenuHelper.clearRemoteControl();
        if (this.remoteControlBar != null) {
            this.remoteControlBar.hide();
        }
    }

    protected final void requestWindowFeatureCompat() {
        // Below API 11 only the flag is recorded, and isWindowFeatureRequested reports it.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 the platform overlay feature is requested directly, and
            // hasFeatureRequested stays false.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            this.hasFeatureRequested = true;
        }
    }

    @Override
    public final boolean isWindowFeatureRequested() {
        return this.hasFeatureRequested;
    }

    @Override
    public final int getContentViewId() {
        // The same container that setContentView fills.
        return R.id.activity_content;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a media route dialog that is showing is laid out again.
        if (this.mediaRouteDialog != null && this.mediaRouteDialog.isShowing()) {
            this.mediaRouteDialog.relayout();
        }
    }
}
