/*
 * Handles push-messaging intents one at a time on the IntentService worker thread. A partial wake
 * lock, taken in onCreate and released in onDestroy, keeps the CPU running meanwhile. Registration
 * results update the device registration id stored in the "youtube" preferences. A
 * SERVICE_NOT_AVAILABLE error schedules a RETRY alarm with a stored backoff that doubles, and the
 * RETRY intent sends a fresh REGISTER request. Incoming messages and registration errors go to the
 * abstract onMessage and onRegistrationError that a subclass supplies.
 */
package com.ixnerex.youtube.app.c2dm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

public abstract class C2dmBaseReceiverService extends IntentService
{
    /** The sender the app registers for; it also names the worker thread. */
    private static final String SENDER_ID = "c2dm-sender@mail.example";

    /**
     * Held for the whole life of the service so the CPU keeps running between an intent's arrival
     * and the end of its handling; onHandleIntent checks that it is held.
     */
    private PowerManager.WakeLock wakeLock;

    protected C2dmBaseReceiverService()
    {
        super(SENDER_ID);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "C2DM_LIB");
        wakeLock.acquire();
    }

    @Override
    public void onDestroy()
    {
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public final void onHandleIntent(Intent intent)
    {
        // Fails fast if a request is handled without the lock that onCreate acquired.
        Preconditions.checkState(wakeLock != null && wakeLock.isHeld());

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
        {
            final String registrationId = intent.getStringExtra("registration_id");
            final String error = intent.getStringExtra("error");
            final String unregistered = intent.getStringExtra("unregistered");
            
            final SharedPreferences prefs = getSharedPreferences("youtube", Context.MODE_PRIVATE);

            // The unregistered extra is checked before error, so a reply carrying both counts as
            // an unregistration; both branches drop the saved id.
            if (unregistered != null)
            {
                Util.applyChanges(prefs.edit().remove("c2dm_device_registration_id"));
            }
            else if (error != null)
            {
                Util.applyChanges(prefs.edit().remove("c2dm_device_registration_id"));
                L.log("Registration error " + error);

                onRegistrationError(this, error);

                // Only this error is retried; any other error just clears the id and is reported.
                if ("SERVICE_NOT_AVAILABLE".equals(error))
                {
                    // Delay in milliseconds before the next retry; 30000 (30 s) until a backoff
                    // has been stored.
                    long backoff = prefs.getLong("c2dm_backoff", 30000);

                    L.trace("Scheduling registration retry, backoff = " + backoff);

                    // Request code 0 and no flags, so each retry builds a matching PendingIntent,
                    // and AlarmManager.set replaces an earlier alarm for that same PendingIntent.
                    PendingIntent retryIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.google.android.c2dm.intent.RETRY"), 0);

                    ((AlarmManager)getSystemService(Context.ALARM_SERVICE)).set(
                            AlarmManager.ELAPSED_REALTIME,
                            SystemClock.elapsedRealtime() + backoff,
                            retryIntent);

                    // Doubles only while the doubled value stays under 28,800,000 ms: 30 s, 60 s,
                    // 120 s and so on up to 15,360,000 ms (512 × 30 s), where doubling would give
                    // 30,720,000 and pass the limit, so the delay stays there.
                    if (backoff * 2 < 60 * 60 * 1000 * 8) // 8 hours
                    {
                        backoff *= 2;
                    }
                    Util.applyChanges(prefs.edit().putLong("c2dm_backoff", backoff));
                }
            }
            else
            {
                // Success: replaces any earlier stored id.
                Util.applyChanges(prefs.edit().putString("c2dm_device_registration_id", registrationId));
            }
        }
        else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
        {
            onMessage(this, intent);
        }
        else if ("com.google.android.c2dm.intent.RETRY".equals(intent.getAction()))
        {
            // The backoff alarm asks the push service for the registration again.
            Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
            register.setPackage("com.google.android.gsf");
            // The app extra is a broadcast PendingIntent that identifies this application to the
            // push service.
            register.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
            register.putExtra("sender", SENDER_ID);
            // A reply that arrives as a REGISTRATION intent is handled by the first branch above.
            startService(register);
        }
    }

    /**
     * Called on the worker thread for each RECEIVE intent, while the wake lock is held.
     */
    protected abstract void onMessage(Context context, Intent intent);

    /**
     * Called after the stored id has been cleared and before any retry is scheduled.
     */
    public abstract void onRegistrationError(Context context, String errorId);
}
