/*
 * Checks that UploadForm, given a shared video and a signed-in user, fills in its fields, enables
 * the send item once its category list has loaded, and hands a Transfer to UploadService when the
 * item is chosen. The service's binder, which is its TransferRegistry, is registered with the
 * shadow app, so the form's bind returns the same registry the test then reads. The main looper is
 * idled so that posted work runs, and the LifecycleCallbacks count tells how often the form became
 * visible.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.transfer.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class UploadFormTest {

  private TestEnv env;
  private FeedServer server;
  /**
   * Built in the test; tearDown destroys it, so every test in this class has to assign it.
   */
  private ServiceController<UploadService> service;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
  }

  @After
  public void tearDown() {
    service.destroy();
    env.stop();
  }

  @Test
  public void theUploadItemHandsTheVideoAndItsDetailsToTheUploadService() throws Exception {
    YouTubeApplication app = env.app;
    // The "any" policy is stored for upload_policy before the service is created.
    app.getSharedPreferences("youtube", 0).edit().putString("upload_policy", "any").commit();
    service = Robolectric.buildService(UploadService.class).create();
    TransferRegistry registry = (TransferRegistry) service.get().onBind(null);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, UploadService.class), registry);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = activity.getLayoutInflater().inflate(R.layout.upload_activity, null);
    // A one-element array lets the anonymous callback change a count the test reads afterwards.
    final int[] sent = new int[1];
    UploadForm form = new UploadForm(activity, view, app.getGDataClient(),
        new LifecycleCallbacks() {
          @Override
          public void onVisible() {
            sent[0]++;
          }

          @Override
          public void onHidden() {
          }
        }, app.getErrorHelper(), new CompatHost(activity, activity.getMenuInflater()));
    ActionMenu menu = new ActionMenu(activity, new RoboMenu(activity));
    form.attachMenu(menu);
    ActionItem upload = menu.findItem(R.id.menu_upload_send);
    // Before init gives the form a video and a user, the send item stays disabled.
    assertFalse(upload.getMenuItem().isEnabled());

    Uri video = Uri.fromFile(new File(app.getFilesDir(), "harbour.mp4"));
    form.init(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, video),
        new UserAuth("ann@example.com", "ann", "tok-ann", null));
    Spinner categories = (Spinner) view.findViewById(R.id.upload_category);
    // Idles the main looper at most 500 times with 10 ms sleeps, about 5 seconds, stopping as soon
    // as the category spinner has entries.
    for (int i = 0; i < 500 && categories.getCount() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("harbour.mp4", ((EditText) view.findViewById(R.id.upload_title)).getText()
        .toString());
    ((EditText) view.findViewById(R.id.upload_description)).setText("Boats at dawn");
    ((Spinner) view.findViewById(R.id.upload_privacy)).setSelection(
        Video.Privacy.PRIVATE.ordinal());
    // With a title, a user and loaded categories, the send item is enabled.
    assertTrue(upload.getMenuItem().isEnabled());

    form.onMenuItemSelected(upload);
    // Runs the work the send posted before the counter and the registry are checked.
    shadowOf(Looper.getMainLooper()).idle();

    // Sending makes the form visible through the callback exactly once.
    assertEquals(1, sent[0]);
    // The registry keys transfers by the video URI's string.
    Transfer transfer = (Transfer) registry.getTransfers().get(video.toString());
    Bundle properties = transfer.properties;
    assertEquals("ann@example.com", properties.getString("authAccount"));
    assertEquals("harbour.mp4", properties.getString("upload_title"));
    assertEquals("Boats at dawn", properties.getString("upload_description"));
    // Privacy is stored under the enum constant's name.
    assertEquals("PRIVATE", properties.getString("upload_privacy"));
    assertTrue(properties.getString("upload_category").length() > 0);
    assertTrue(transfer.networkUri.endsWith("feeds/api/users/default/uploads"));
  }
}
