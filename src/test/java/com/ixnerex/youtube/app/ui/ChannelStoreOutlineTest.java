/*
 * Builds a channel store outline for a signed-in user and checks its rows and its subscribe
 * button. Rows are read as text through UiTestEnv.text, which joins every visible TextView of each
 * row. Once the first category and its uploaders appear, the test clicks subscribe on one
 * uploader's row and waits for the listener to report the new subscription.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.model.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel store: each category's uploaders, and subscribing to one of them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStoreOutlineTest {
  private UiTestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new UiTestEnv("eve@example.com", "tok-eve");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void listsTheUploadersOfEachCategoryAndTellsOfASubscription() throws Exception {
    YouTubeApplication app = env.app;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Subscription> subscribed = new ArrayList<Subscription>();
    // Only subscription changes are recorded; the other callbacks have no effect here.
    SubscribeListener listener = new SubscribeListener() {
      @Override public void onChannelRemoved(Uri uri) { }
      @Override public void onChannelRenamed(Uri uri, String name) { }
      @Override public void onChannelSelected(Uri uri) { }
      @Override public void onSubscriptionChanged(Subscription subscription) {
        subscribed.add(subscription);
      }
    };
    // The recording navigator's list and the null last argument are never checked.
    final ChannelStoreOutline store = ChannelStoreOutline.create(activity, app.getAnalytics(),
        app.getGDataClient(), app.getUserAuthorizer(), app, UiTestEnv.navigator(
            new ArrayList<String>()), app.getErrorHelper(), app.getImageLoader(), listener, null);
    // Music's uploaders (Cora Quartet, Dev Lab), then the heading of Travel.
    UiTestEnv.await(() -> UiTestEnv.text(store).startsWith(
        "Music\nCora Quartet\nDev Lab\nTravel & Events\n"));

    // Row 0 is the Music heading and row 1 is Cora Quartet, so position 2 is the Dev Lab row.
    View devRow = store.getView(2, null, new FrameLayout(activity));
    assertEquals("Dev Lab", ((TextView) devRow.findViewById(R.id.channel_name)).getText());
    devRow.findViewById(R.id.subscribe_button).performClick();
    UiTestEnv.await(() -> !subscribed.isEmpty());
    // The subscription's channel URI ends with the uploader's path, /dev.
    assertTrue(subscribed.get(0).channelUri.toString().endsWith("/dev"));
  }
}
