/*
 * Turns raw orientation-sensor angles into a debounced portrait/landscape signal and tells the
 * listener when it settles. Each reading is put in a quadrant. When the quadrant changes, queued
 * messages are cancelled and a 0 (portrait) or 1 (landscape) message is posted to a main-looper
 * handler, at once for the first state after enable() and 200 ms later otherwise. handleMessage
 * stores the state and notifies the listener, except for that first one. enable() resets the
 * state, and disable() drops any queued message.
 */
package com.ixnerex.youtube.core.utils;

import static com.ixnerex.youtube.core.utils.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public final class DeviceOrientationHelper extends OrientationEventListener implements Callback {

    /**
     * Marks that no state has been handled since enable(); it cannot clash with the states 0 and
     * 1.
     */
    private static final int    NONE              = -1;

    /**
     * A new state must last this long without another quadrant change before it is reported.
     */
    private static final long   SETTLING_DELAY_MS = 200L;

    private final OrientationListener listener;
    private final Handler             handler;

    private final boolean naturalLandscape;

    /**
     * Last state the handler processed (0 or 1), or NONE right after enable(); new states are
     * compared with it so the current one is not posted again.
     */
    private int              pendingState;
    private boolean          active;
    /**
     * Last quadrant seen, so work is done only when the quadrant changes.
     */
    private DeviceOrientation currentOrientation;

    /**
     * Constructor.
     *
     * @param activity activity
     * @param listener listener
     */
    public DeviceOrientationHelper(final Activity activity,
                                   final OrientationListener listener) {
        super(activity, SensorManager.SENSOR_DELAY_NORMAL);

        this.listener = checkNotNull(listener, "listener cannot be null");

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final int rotation = display.getRotation();
        // Example: rotation 0 with a landscape configuration, or rotation 90 with a portrait one,
        // means the unrotated screen is landscape.
        final int orientation = activity.getResources().getConfiguration().orientation;

        // figure out whether the natural orientation of the device is landscape
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && orientation == Configuration.ORIENTATION_LANDSCAPE
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                && orientation == Configuration.ORIENTATION_PORTRAIT)) {

            naturalLandscape = true;
        } else {

            naturalLandscape = false;
        }
        // Built on the main looper with this object as callback, so handleMessage and the listener
        // run on the main thread.
        handler = new Handler(activity.getMainLooper(), this);
    }

    @Override
    public final void onOrientationChanged(final int degree) {

        // determine in which of the four quadrants the device is currently in
        final DeviceOrientation orientation;
        // Only readings within 30 degrees of a quadrant's centre count; gaps such as 45, and the
        // -1 reported when the device lies flat, become UNKNOWN.
        if ((degree >= 0 && degree <= 30) || (degree >= 330 && degree < 360)) {
            orientation = DeviceOrientation.UPRIGHT;
        } else if (degree >= 60 && degree <= 120) {
            orientation = DeviceOrientation.LEFTONTOP;
        } else if (degree >= 150 && degree <= 210) {
            orientation = DeviceOrientation.BOTTOMUP;
        } else if (degree >= 240 && degree <= 300) {
            orientation = DeviceOrientation.RIGHTONTOP;
        } else {
            orientation = DeviceOrientation.UNKNOWN;
        }

        // the orientation changed: drop any pending message for the previous one
        if (orientation != currentOrientation) {
            // Cancels a delayed report, so a quick turn and back never reaches the listener;
            // moving into a gap cancels it too.
            handler.removeCallbacksAndMessages(null);

            // unknown orientations are not reported
            if (orientation != DeviceOrientation.UNKNOWN) {
                // UPRIGHT and BOTTOMUP keep the natural orientation. Example: on a
                // portrait-natural device, LEFTONTOP gives upright false, so the state is 1.
                final boolean upright = (orientation == DeviceOrientation.UPRIGHT
                        || orientation == DeviceOrientation.BOTTOMUP);
                // 1 for landscape, 0 for portrait, depending on the device's natural orientation
                final int state = (naturalLandscape ? upright : !upright)
                        ? 1
                        : 0;

                // The first state after enable() is sent at once and only recorded; a state equal
                // to the last handled one is not sent again.
                if (pendingState == NONE) {
                    handler.sendEmptyMessage(state);
                } else if (pendingState != state) {
                    // delayed, so that a quick change of orientation cancels it
                    handler.sendEmptyMessageDelayed(state, SETTLING_DELAY_MS);
                }
            }
        }
        // Updated even for UNKNOWN, so a reading back from a gap counts as a change.
        currentOrientation = orientation;
    }

    @Override
    public final boolean handleMessage(final Message msg) {

        // the first state after enable() is not reported to the listener
        if (pendingState != NONE) {
            // Reached only for delayed messages, once a new state has outlasted the settling
            // delay.
            listener.onOrientationSettled();
        }
        pendingState = msg.what;

        // True tells the Handler the message was consumed.
        return true;
    }

    @Override
    public final void enable() {

        // Reset before super.enable() so the first quadrant reading counts as a change and is sent
        // without delay.
        currentOrientation = DeviceOrientation.UNKNOWN;
        pendingState = NONE;
        active = true;
        super.enable();
    }

    @Override
    public final void disable() {

        active = false;
        // Dropping queued messages keeps the listener from being called after disable.
        handler.removeCallbacksAndMessages(null);
        super.disable();
    }
}
