/*
 * Runs the upload screen as a dialog over its activity. The constructor inflates the form into a
 * Dialog, onViewCreated builds the UploadForm and shows the dialog, and onStart asks the sign-in
 * helper to authorize. onStart reads settings set in onViewCreated, so that order is required.
 * Authorization success initializes the form from the activity's intent, while an error or
 * cancellation dismisses the dialog and finishes the activity. onStop cleans up the form and
 * dismisses the dialog with its dismiss listener removed.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.honeycomb.ui.LifecycleCallbacks;
import com.ixnerex.youtube.app.honeycomb.ui.UploadForm;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.TabRow;
import com.ixnerex.youtube.core.ui.Workspace;

/**
 * Shows the upload form in a dialog on top of the activity.
 */
public final class UploadController extends BaseTabletController implements
    LifecycleCallbacks,
    AuthCallback {

  private final ErrorHelper errorReporter;
  private View view;
  private Dialog dialog;
  /**
   * Read by UploadDismissListener; null until onViewCreated, so onResume, the auth callbacks and
   * onCreateDialog all rely on onViewCreated having run first.
   */
  UploadForm uploadView;
  /**
   * Set in onViewCreated and read in onStart for the username-creation flag.
   */
  private AppConfig settings;
  private final DialogInterface.OnDismissListener dismissListener;

  /**
   * The form's view is inflated into a dialog, not into the activity's content, and the dialog is
   * not shown until onViewCreated.
   */
  protected UploadController(YouTubeApplication application, Activity activity, Navigator navigator,
      Bundle savedState) {
    super(application, activity, navigator, savedState, "yt_upload");
    errorReporter = application.getErrorHelper();
    view = activity.getLayoutInflater().inflate(R.layout.upload_activity, null);
    dialog = new Dialog(activity);
    dialog.setContentView(view);
    dialog.setTitle(R.string.upload_form_title);
    dismissListener = new UploadDismissListener(this);
  }

  @Override
  protected final void onViewCreated(View contentView, Bundle savedState) {
    super.onViewCreated(contentView, savedState);
    // When tabs are enabled, the tab row is bound to the workspace and the first screen is
    // selected before the form is built.
    if (UploadForm.tabsEnabled) {
      TabRow tabRow = (TabRow) view.findViewById(R.id.tabrow);
      Workspace workspace = (Workspace) view.findViewById(R.id.workspace);
      Workspace.attachTabRow(activity, workspace, tabRow).setCurrentScreen(0);
    }
    GDataClient gdataClient = application.getGDataClient();
    uploadView = new UploadForm(
        activity, view, gdataClient, this, errorReporter, getActionMenu());
    settings = application.getConfig();

    // Attached just before show, so any later dismissal cleans up the form and finishes the
    // activity.
    dialog.setOnDismissListener(dismissListener);
    dialog.show();
  }

  @Override
  protected final void onResume() {
    super.onResume();
    uploadView.update();
  }

  @Override
  protected final int getLayoutId() {
    return 0;
  }

  /**
   * Every dialog id is handed to the upload form.
   */
  @Override
  protected final Dialog onCreateDialog(int id) {
    return uploadView.createDialog(id);
  }

  /**
   * Both lifecycle callbacks end this screen and open the uploads card; onHidden also dismisses
   * the dialog first.
   */
  @Override
  public final void onVisible() {
    activity.finish();
    navigator.goToMyUploads();
  }

  @Override
  public final void onHidden() {
    dialog.dismiss();
    activity.finish();
    navigator.goToMyUploads();
  }

  @Override
  protected final void onMenuReady(ActionMenu actionMenu, CompatHost host) {
    super.onMenuReady(actionMenu, host);
    uploadView.attachMenu(actionMenu);
  }

  @Override
  public final void onAuthorized(UserAuth auth) {
    // The form is initialized from the launching intent with the granted auth and then refreshed.
    uploadView.init(activity.getIntent(), auth);
    uploadView.update();
  }

  @Override
  public final void onAuthError(String accountName, Exception e) {
    L.error("Error authenticating", e);
    // The error is logged and shown before the dialog is dismissed; the dismiss listener is still
    // attached here, so that dismissal also cleans up the form.
    errorReporter.showError(e);
    dialog.dismiss();
    activity.finish();
  }

  @Override
  public final void onAuthCancelled() {
    dialog.dismiss();
    activity.finish();
  }

  @Override
  protected final void onStart() {
    super.onStart();
    // Authorization runs on every start, and settings must already be set by onViewCreated.
    helper.authorize(activity, this, R.string.create_username_to_upload_videos_message,
        settings.allowUsernameCreation());
  }

  @Override
  protected final void onStop() {
    super.onStop();
    uploadView.cleanup();
    // The listener is cleared before dismissing, so a stop does not go through
    // UploadDismissListener and finish the activity.
    dialog.setOnDismissListener(null);
    dialog.dismiss();
  }
}
