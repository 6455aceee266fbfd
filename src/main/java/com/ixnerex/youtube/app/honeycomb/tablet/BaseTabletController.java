/*
 * Shared base for tablet screen controllers. The constructor wires three parts: an action bar
 * search menu helper, a media route button and a screen-pairing controller. Menu, dialog, key and
 * activity-result callbacks are then routed through them. The final onCreateMenu, onPrepareMenu
 * and onMenuItemSelected fix the call order, and subclasses hook in through onMenuReady,
 * onMenuPrepared and handleMenuAction. Remote-control listening is tied to onStart and onStop, and
 * key events go to the remote key handler first, reaching the base Controller only when it does
 * not consume them. The media route controller is started in the constructor and stopped in
 * onDestroy.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.honeycomb.phone.MediaRouteMenuController;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper.SearchMode;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlListener;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.ui.FeedbackDialogFactory;
import com.ixnerex.youtube.app.ui.PairingController;
import com.ixnerex.youtube.app.ui.RemoteKeyHandler;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.TabbedControllersActivity;

/**
 * Base Controller for the tablet screens: action bar menu, media route button, screen pairing
 * and remote control key handling.
 */
public abstract class BaseTabletController extends Controller implements RemoteControlListener {

  protected final Navigator navigator;

  protected final ActionBarMenuHelper actionBarMenuHelper;

  protected final YouTubeApplication application;
  protected final SignInHelper helper;

  /**
   * Created lazily by getActionMenu, which the constructor already calls while building the menu
   * helper.
   */
  private CompatHost supportMenu;
  /**
   * Wraps the platform Menu; stays null until onCreateMenu, after which onPrepareMenu and
   * onMenuItemSelected pass it on.
   */
  private ActionMenu optionsMenu;

  private final FeedbackDialogFactory dialogFactory;
  private final RemoteKeyHandler remoteKeyHandler;
  private RemoteControlProvider remoteManager;

  private MediaRouteMenuController mediaRouteButton;

  private PairingController pairingDialog;

  /**
   * Order matters: the menu helper is built with getActionMenu(), and the media route controller
   * is started, given its overflow flag from a boolean resource, then registered as a search
   * listener on that helper. The pairing controller gets a ScreenDialogCallback that dismisses
   * dialog 1011.
   */
  protected BaseTabletController(YouTubeApplication application, Activity container,
      Navigator navigator, Bundle savedState, String viewName) {
    super(application, application.getAnalytics(), container, savedState);
    this.application = application;
    this.navigator = navigator;
    actionBarMenuHelper = ActionBarMenuHelper.create(container, navigator, viewName, getActionMenu());
    dialogFactory = new FeedbackDialogFactory(container);
    this.helper = application.getSignInHelper();
    remoteKeyHandler = new RemoteKeyHandler(application.getAnalytics(),
        application.getConfig().isRemoteControlEnabled());
    remoteManager = application.getRemoteControlProvider();

    mediaRouteButton = new MediaRouteMenuController(container);
    mediaRouteButton.start();
    mediaRouteButton.setOverflowEnabled(container.getResources().getBoolean(
        R.bool.hide_media_route_icon_when_search_expanded));
    actionBarMenuHelper.addSearchListener(mediaRouteButton);
    ScreenDialogCallback screenCallback = new ScreenDialogCallback(this, container);
    pairingDialog = new PairingController(container, application.getRemoteControlProvider(),
        application.getScreenStore(), application.getPairingClient(),
        this.application.getAnalytics(), screenCallback, application.getErrorHelper(),
        R.layout.screen_pairing_dialog);
  }

  /**
   * Puts a focus-stealing custom view into the action bar.
   */
  @Override
  protected void onViewCreated(View contentView, Bundle savedState) {
    super.onViewCreated(contentView, savedState);
    // Inflated with a null parent, so its layout params come from setCustomViewWithParams below;
    // nothing is placed when the activity has no support action bar.
    View focusStealer = activity.getLayoutInflater().inflate(R.layout.focus_stealer, null);
    SupportActionBar supportActionBar = SupportActionBar.forActivity(activity);
    if (supportActionBar != null) {
      supportActionBar.setCustomViewWithParams(focusStealer,
          new SupportActionBar.LayoutParams(Gravity.CENTER_VERTICAL | Gravity.RIGHT));
    }
  }

  @Override
  protected void onDestroy() {
    // Stops the media route controller started in the constructor before the base teardown runs.
    mediaRouteButton.stop();
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Recomputed on every start because getSearchMode depends on the current orientation.
    actionBarMenuHelper.setSearchMode(getSearchMode());
    // Remote listening starts here and stops in onStop. A remote that already exists is applied
    // now instead of waiting for onRemoteControlChanged.
    remoteManager.start();
    remoteManager.addListener(this);
    RemoteControl remoteControl = remoteManager.getRemoteControl();
    if (remoteControl != null) {
      remoteKeyHandler.setRemoteControl(remoteControl);
    }
  }

  @Override
  protected void onStop() {
    // Mirrors onStart: the search query is cleared, the provider stopped and this
    // listener removed.
    actionBarMenuHelper.clearQuery();
    remoteManager.stop();
    remoteManager.removeListener(this);
    super.onStop();
  }

  /**
   * Creates one CompatHost per controller on first call and returns that same instance afterwards.
   */
  public final CompatHost getActionMenu() {
    if (supportMenu == null) {
      supportMenu = new CompatHost(activity, activity.getMenuInflater());
    }
    return supportMenu;
  }

  @Override
  protected final void onCreateMenu(Menu menu, MenuInflater inflater) {
    // Final so subclasses extend menu setup only through onMenuReady, which receives both the
    // wrapped options menu and the compat host.
    super.onCreateMenu(menu, inflater);
    optionsMenu = new ActionMenu(activity, menu);
    onMenuReady(optionsMenu, getActionMenu());
  }

  protected void onMenuReady(ActionMenu menu, CompatHost supportMenu) {
    actionBarMenuHelper.onCreateMenu(menu);
    mediaRouteButton.attachMediaRoute(menu);
  }

  @Override
  protected final void onPrepareMenu(Menu menu) {
    // Final; subclasses refresh menu state in onMenuPrepared, whose default updates the media
    // route item.
    super.onPrepareMenu(menu);
    onMenuPrepared(optionsMenu);
  }

  protected void onMenuPrepared(ActionMenu menu) {
    mediaRouteButton.updateMenuState();
  }

  /**
   * Dispatch order: the base Controller gets the item first; the home item then returns false,
   * leaving it unconsumed; any other item is looked up in the wrapped menu and passed to
   * handleMenuAction.
   */
  @Override
  protected final boolean onMenuItemSelected(MenuItem menuItem) {
    if (super.onMenuItemSelected(menuItem)) {
      return true;
    }
    int actionItemId = menuItem.getItemId();
    if (actionItemId == android.R.id.home) {
      return false;
    }
    return handleMenuAction(optionsMenu.findItem(actionItemId));
  }

  /**
   * Default handling defers to the menu helper; overriding subclasses can call super for items
   * they do not handle.
   */
  protected boolean handleMenuAction(ActionItem actionItem) {
    return actionBarMenuHelper.onMenuItemSelected(actionItem);
  }

  @Override
  protected Dialog onCreateDialog(int dialogId, Bundle dialogArgs) {
    Dialog dialog;
    // 1003 builds the sign-in dialog, 1009 the feedback dialog, 1011 wraps the pairing
    // controller's view in a plain Dialog, and 1027 is built by the pairing controller; every
    // other id goes to the base Controller.
    switch (dialogId) {
      case 1003:
        dialog = this.helper.createSignInDialog(activity, dialogArgs);
        break;
      case 1009:
        dialog = dialogFactory.createDialog();
        break;
      case 1011:
        // add-screen dialog
        dialog = new Dialog(activity);
        dialog.setContentView(pairingDialog.getView());
        dialog.setTitle(R.string.add_screen);
        // The keyboard starts hidden, and when it appears the window is resized rather than
        // panned.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        break;
      case 1027:
        dialog = pairingDialog.createDialog(dialogId);
        break;
      default:
        dialog = super.onCreateDialog(dialogId, dialogArgs);
        break;
    }
    return dialog;
  }

  /**
   * Final: the search key expands the action bar search and always reports the request as handled.
   */
  @Override
  protected final boolean onSearchRequested() {
    actionBarMenuHelper.setSearchActive(true);
    return true;
  }

  /**
   * ICONIFIED only for a TabbedControllersActivity in portrait; any other activity or orientation
   * gets EXPANDED. Example: a tabbed activity rotated to landscape switches to EXPANDED on its
   * next onStart.
   */
  protected final SearchMode getSearchMode() {
    if (activity instanceof TabbedControllersActivity
          && activity.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) {
      return SearchMode.ICONIFIED;
    }
    return SearchMode.EXPANDED;
  }

  /**
   * Handlers are tried in turn: the user authorizer, then the pairing controller, and UriHelper
   * only when neither returns true; short-circuit evaluation stops at the first one that claims
   * the result.
   */
  @Override
  protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (!application.getUserAuthorizer().handleActivityResult(
            activity, requestCode, resultCode, data)
        && !pairingDialog.onActivityResult(requestCode, resultCode, data)) {
      UriHelper.handleActivityResult(activity, requestCode, resultCode, data);
    }
    // consumes all activity results
    return true;
  }

  public void onSaveState(Bundle out) {
  }

  /**
   * Final: keys go to the remote key handler first and reach the base Controller only when it
   * declines them; onKeyUp follows the same order.
   */
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (remoteKeyHandler.handleKeyDown(keyCode)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    if (remoteKeyHandler.handleKeyUp(keyCode)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * A null remote clears the handler's remote and any other value replaces it; onStart applies an
   * existing remote on its own, without waiting for this call.
   */
  @Override
  public void onRemoteControlChanged(RemoteControl remoteControl) {
    if (remoteControl != null) {
      remoteKeyHandler.setRemoteControl(remoteControl);
    } else {
      remoteKeyHandler.clearRemoteControl();
    }
  }
}
