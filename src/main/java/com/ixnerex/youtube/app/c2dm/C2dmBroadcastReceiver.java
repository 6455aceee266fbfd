/*
 * Forwards every broadcast it receives to C2dmReceiverService by retargeting the same intent,
 * which keeps its action and extras. It then marks the broadcast result OK.
 */
package com.ixnerex.youtube.app.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2dmBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        intent.setClass(context, C2dmReceiverService.class);
        context.startService(intent);
        setResult(Activity.RESULT_OK, null, null);
    }
}
