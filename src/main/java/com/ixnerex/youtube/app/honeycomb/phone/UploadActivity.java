/*
 * Shows an upload form that loads only once the activity has started and the user is authorized,
 * whichever happens last. onStart asks the sign-in helper for authorization when no UserAuth is
 * held, and onAuthorized stores it and tries to load the form. onStop cleans up a loaded form so
 * the next start loads it again, reusing the stored UserAuth without a new sign-in. An auth error
 * or cancellation finishes the activity.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.honeycomb.ui.LifecycleCallbacks;
import com.ixnerex.youtube.app.honeycomb.ui.UploadForm;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.TabRow;
import com.ixnerex.youtube.core.ui.Workspace;

public class UploadActivity extends YouTubeActivity implements LifecycleCallbacks, AuthCallback {

    private UploadForm uploadController;
    private SignInHelper signInHelper;
    private AppConfig config;
    private ErrorHelper errorReporter;
    private boolean formLoaded;
    private boolean started;
    private UserAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.upload_activity, null);
        setContentView(view);
        setActionBarTitle(R.string.upload_form_title);
        if (UploadForm.tabsEnabled) {
            TabRow tabRow = (TabRow) findViewById(R.id.tabrow);
            Workspace workspace = (Workspace) findViewById(R.id.workspace);
            // The tab row opens on the first screen.
            Workspace.attachTabRow(this, workspace, tabRow).setCurrentScreen(0);
        }
        YouTubeApplication app = (YouTubeApplication) getApplication();
        GDataClient gdataClient = app.getGDataClient();
        errorReporter = app.getErrorHelper();
        uploadController = new UploadForm(this, view, gdataClient,
                this, errorReporter, getMenuInflaterHelper());
        signInHelper = app.getSignInHelper();
        config = app.getConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Without authentication, sign-in runs first and onAuthorized loads the form. Otherwise
        // the form loads directly.
        if (userAuth == null) {
            signInHelper.authorize(this, this,
                    R.string.create_username_to_upload_videos_message, config.allowUsernameCreation());
        } else {
            startUploadForm();
        }
    }

    /**
     * Called from both onStart and onAuthorized, so whichever comes last loads the form, at
     * most once per start.
     */
    private void startUploadForm() {
        if (started && userAuth != null && !formLoaded) {
            uploadController.init(getIntent(), userAuth);
            formLoaded = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before authorization there is no form state to refresh.
        if (userAuth != null) {
            uploadController.update();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With started false, an authorization that arrives while stopped stores the UserAuth but
        // leaves the loading to the next onStart.
        started = false;
        if (formLoaded) {
            uploadController.cleanup();
            formLoaded = false;
        }
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        startUploadForm();
        // update runs even when the form was not loaded because the activity is stopped.
        uploadController.update();
    }

    @Override
    public final void onAuthError(String account, Exception exception) {
        L.error("Error authenticating", exception);
        // The error is logged and shown before the activity closes.
        errorReporter.showError(exception);
        finish();
    }

    @Override
    public final void onAuthCancelled() {
        finish();
    }

    @Override
    public final boolean onPrepareActionMenu(ActionMenu actionMenu) {
        // The non-short-circuit | makes attachMenu run even when the superclass already returned
        // true.
        return super.onPrepareActionMenu(actionMenu) | uploadController.attachMenu(actionMenu);
    }

    @Override
    protected final Dialog onCreateCustomDialog(int id) {
        // Every dialog id is passed to the form, which decides what to build.
        return uploadController.createDialog(id);
    }

    /**
     * Both visibility callbacks close this screen and open the user's uploads.
     */
    public final void onVisible() {
        finish();
        getBackNavigator().goToMyUploads();
    }

    public final void onHidden() {
        finish();
        getBackNavigator().goToMyUploads();
    }

    @Override
    protected final String getPageName() {
        return "yt_upload";
    }
}
