/*
 * Feeds push broadcasts to the app and checks what the receiving service does with them. A
 * registration stores its ID in the app's preferences. A message with the "ok" extra posts a
 * notification about new videos from subscriptions. The push helper runs the whole path, from
 * broadcast to receiver to the started service.
 */
package com.ixnerex.youtube.app.c2dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C2dmReceiverServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Sends the push broadcast and runs the service that the receiver starts with it. */
  private void push(Intent intent) {
    intent.addCategory(app.getPackageName());
    app.sendBroadcast(intent);
    // Idling the main looper delivers the broadcast, so the receiver has started its service
    // before the check below.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(C2dmReceiverService.class.getName(), started.getComponent().getClassName());
    // The test creates the service itself and calls onHandleIntent with the started intent, so the
    // work runs on the test thread before the assertions.
    Robolectric.buildService(C2dmReceiverService.class, started).create().get()
        .onHandleIntent(started);
  }

  @Test
  public void registrationStoresTheRegistrationId() {
    push(new Intent("com.google.android.c2dm.intent.REGISTRATION")
        .putExtra("registration_id", "reg-17"));

    // The ID is stored in the "youtube" preferences file under the registration key.
    assertEquals("reg-17", app.getSharedPreferences("youtube", Context.MODE_PRIVATE)
        .getString("c2dm_device_registration_id", null));
  }

  @Test
  public void messageWithOkPostsTheNewVideosNotification() {
    push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ok", "1"));

    NotificationManager notifications =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is expected under ID 0.
    Notification notification = shadowOf(notifications).getNotification(0);
    assertEquals("New videos from your subscriptions",
        shadowOf(notification).getContentText().toString());
  }
}
