/*
 * Supplies the message and error callbacks for the base push service. A registration error becomes
 * a short toast, and a message carrying an "ok" extra posts a notification that opens the app's
 * launcher activity.
 */
package com.ixnerex.youtube.app.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.utils.Util;

public class C2dmReceiverService extends C2dmBaseReceiverService
{
    @Override
    public final void onRegistrationError(Context context, String error)
    {
        L.trace();
        Util.showToast(context, "Subscription registration error: " + error, Toast.LENGTH_SHORT);
    }

    @Override
    protected final void onMessage(Context context, Intent intent)
    {
        String ok = intent.getStringExtra("ok");

        // Messages without the ok extra are ignored, whatever else they carry.
        if (ok != null)
        {
            final long time = System.currentTimeMillis();
            final Notification notification = new Notification(R.drawable.logo, getString(R.string.application_name), time);
            // Touching the notification opens the app.
            final Intent openApp = new Intent(Intent.ACTION_MAIN);
            openApp.addCategory(Intent.CATEGORY_LAUNCHER);
            openApp.setPackage(context.getPackageName());
            final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp, 0);

            notification.setLatestEventInfo(context, getString(R.string.application_name), getString(R.string.new_videos), contentIntent);
            // DEFAULT_ALL adds the default sound, vibration and lights; the fixed id 0 passed to
            // notify below makes each new notification replace the previous one.
            notification.defaults = Notification.DEFAULT_ALL;
            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        }
    }
}
