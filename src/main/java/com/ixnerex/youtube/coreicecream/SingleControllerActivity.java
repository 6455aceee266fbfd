/*
 * Hosts a single Controller. onCreate asks the subclass for it and puts its view in a FrameLayout
 * that becomes the content view. From then on each lifecycle, menu, dialog, search, result and key
 * call is forwarded to it. The controller must exist before any forwarded call, so
 * createController runs first in onCreate. The container's top padding comes from the controller
 * and is set again whenever action bar overlay is turned on.
 */
package com.ixnerex.youtube.coreicecream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An activity that shows one Controller and passes its calls on to it.
 */
public abstract class SingleControllerActivity extends Activity {

    /**
     * Set once in onCreate and used by every forwarding method after that.
     */
    private Controller controller;
    private FrameLayout container;

    /**
     * Called once from onCreate with the activity's saved state (null on a first start).
     */
    protected abstract Controller createController(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = createController(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // The container is passed as the parent for layout; a controller that returns no view
        // leaves the container empty.
        View view = controller.createView(container, savedInstanceState);
        if (view != null) {
            container.addView(view);
        }
        // Runs only after the controller exists, since the padding is read from it.
        updatePadding();
    }

    /**
     * Shows the up caret on the action bar's home item; a press then calls onUpPressed.
     */
    protected final void setUpEnabled(boolean enabled) {
        getActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    protected void onUpPressed() {
        finish();
    }

    /**
     * The controller lays itself out under the action bar, which the window overlays.
     */
    protected final void enableActionBarOverlay(Controller controller) {
        controller.actionBarOverlay = true;
        // The padding is read from the controller again now that its overlay flag has changed.
        updatePadding();
    }

    private void updatePadding() {
        container.setPadding(0, controller.getActionBarPadding(), 0, 0);
    }

    @Override
    protected void onStart() {
        // super goes first in onStart and onResume and last in onPause, onStop and onDestroy, so
        // the controller's active span sits inside the activity's.
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        controller.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        controller.onCreateMenu(menu, getMenuInflater());
        // Returning true shows the menu whatever the controller added to it.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        controller.onPrepareMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item is handled here and never reaches the controller's menu
        // handler.
        if (item.getItemId() == android.R.id.home) {
            onUpPressed();
            return true;
        }
        return controller.onMenuItemSelected(item);
    }

    /** Hosts that show a dialog through the one-argument form reach the controller too. */
    @Override
    protected Dialog onCreateDialog(int id) {
        return onCreateDialog(id, null);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return controller.onCreateDialog(id, args);
    }

    @Override
    public boolean onSearchRequested() {
        return controller.onSearchRequested();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; the platform's default handling runs only when the
        // controller returns false.
        return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return controller.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
