/*
 * Keeps the latest dock state from dock-event broadcasts and tells the listener each time it may
 * have changed. register() subscribes, reads the sticky broadcast for the current state and
 * notifies; onReceive updates the state and notifies on each later event. unregister() stops
 * updates and resets to undocked without notifying. The registered flag makes repeated register or
 * unregister calls do nothing.
 */
package com.ixnerex.youtube.core.utils;

import static com.ixnerex.youtube.core.utils.Preconditions.checkNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnerex.youtube.core.L;

/**
 * Broadcast receiver that keeps track of the dock state.
 * <pre>
 *     mDockReceiver.register();
 *
 *     mDockReceiver.unregister();
 *
 *     // access dock state
 *     if(mDockReceiver.getDockState() == Intent.EXTRA_DOCK_STATE_CAR) {
 *          ...
 *     }
 * </pre>
 *
 */
public final class DockReceiver extends BroadcastReceiver {

    /**
     * Matches only dock events, so other actions should not reach onReceive.
     */
    private final IntentFilter dockFilter;
    private final Context      context;
    private final DockListener listener;

    /**
     * An Intent.EXTRA_DOCK_STATE_* value; undocked while not registered.
     */
    private int dockState;
    private boolean registered;

    /**
     * Constructor.
     *
     * @param context context
     */
    public DockReceiver(final Context context,
                        final DockListener listener) {

        dockFilter = new IntentFilter(Intent.ACTION_DOCK_EVENT);
        registered = false;

        this.context = checkNotNull(context, "context cannot be null");
        this.listener = checkNotNull(listener, "listener cannot be null");
        this.dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
    }

    @Override
    public final void onReceive(final Context context,
                                final Intent intent) {

        isInitialStickyBroadcast();

        if (Intent.ACTION_DOCK_EVENT.equals(intent.getAction())) {

            // A dock intent without the extra counts as undocked.
            dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED);

            listener.onDockStateChanged();
        } else {

            // Other actions leave the state unchanged and do not notify.
            L.warn("unexpected intent: " + intent);
        }
    }

    /**
     * Register broadcast receiver.
     */
    public final void register() {

        if (!registered) {

            registered = true;
            // Returns the current sticky dock intent, or null if none exists, giving the state
            // without waiting for a new event.
            final Intent stickyIntent = context.registerReceiver(this, dockFilter);
            dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
            if (stickyIntent != null) {

                dockState = stickyIntent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED);
            }
            // Notified even when undocked so the listener can read the starting state; the sticky
            // intent is also delivered to onReceive, so the listener may be told twice.
            listener.onDockStateChanged();
        }
    }

    /**
     * Unregister broadcast receiver.
     */
    public final void unregister() {

        if (registered) {

            registered = false;
            context.unregisterReceiver(this);
            // The listener is not told of this reset.
            dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
        }
    }

    public final int getDockState() {
        return dockState;
    }
}
