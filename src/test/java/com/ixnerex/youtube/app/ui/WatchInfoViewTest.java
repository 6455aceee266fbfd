/*
 * Drives WatchInfoView through a UiTestEnv set up for one test account and token, and checks that
 * taps on its controls change what the GData client returns afterwards. The video is fetched
 * first. The view and a ControlsPresenter are then wired both ways: the presenter reports likes
 * back through info::setLiked, and the view forwards like taps to the presenter. Each change is
 * awaited in the UI and then confirmed by querying the client again.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The phone watch page's info: subscribing to the uploader, unsubscribing, liking the video. */
@RunWith(RobolectricTestRunner.class)
public class WatchInfoViewTest {
  /**
   * Built fresh before each test and stopped after it; it supplies the application whose services
   * are wired in below.
   */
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
  public void subscribesToTheUploaderUnsubscribesAndLikesTheVideo() throws Exception {
    YouTubeApplication app = env.app;
    final GDataClient gdata = app.getGDataClient();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Video video = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("annlisbon01", cb));
    // The view and the presenter each get their own navigator list; navigation itself is not
    // checked.
    final WatchInfoView info = WatchInfoView.create(activity, app.getAnalytics(),
        UiTestEnv.navigator(new ArrayList<String>()), app.getUserAuthorizer(), gdata,
        app.getImageLoader(), app.getNetworkStatus(), app.getPlaybackSettings());
    ControlsPresenter controls = new ControlsPresenter(activity, gdata, app.getUserAuthorizer(),
        app.getSignInHelper(), app.getConfig(), app.getAnalytics(), info::setLiked,
        UiTestEnv.navigator(new ArrayList<String>()), app.getErrorHelper(), null);
    // The presenter is given the video as well as the view, so a like tap forwarded to it has a
    // video to rate.
    info.setLikeDislikeHandler(controls);
    controls.setVideo(video, null);
    info.bindVideo(video);

    FrameLayout parent = new FrameLayout(activity);
    // Position 0 is the head, with the title and the subscribe button; position 1, fetched later,
    // is the body with the like button.
    View head = info.getView(0, null, parent);
    final TextView subscribeText = (TextView) head.findViewById(R.id.subscribe_text);
    // Waits until the button is enabled before reading its label or tapping it.
    UiTestEnv.await(() -> info.subscribeButton.isEnabled());
    assertEquals("Subscribe", subscribeText.getText().toString());
    info.subscribeButton.performClick();
    UiTestEnv.await(() -> "Subscribed".equals(subscribeText.getText().toString()));
    // Built with the same account name and token the environment was created with, so the lookup
    // sees that account's subscriptions.
    final UserAuth eve = new UserAuth("eve@example.com", "eve", "tok-eve", null);
    Optional<?> subscription =
        (Optional<?>) UiTestEnv.answer(cb -> gdata.findSubscription(eve, "ann", cb));
    assertTrue(subscription.get() != null);
    // A second tap unsubscribes.
    info.subscribeButton.performClick();
    UiTestEnv.await(() -> "Subscribe".equals(subscribeText.getText().toString()));
    // After the second tap the lookup returns an empty Optional, so the subscription is gone from
    // the client's data too.
    subscription = (Optional<?>) UiTestEnv.answer(cb -> gdata.findSubscription(eve, "ann", cb));
    assertTrue(subscription.get() == null);

    // The title opens the body with the like button; a like shows and reaches the server.
    head.findViewById(R.id.title).performClick();
    // The body is fetched only after the title tap that opens it.
    View body = info.getView(1, null, parent);
    final TextView likes = (TextView) body.findViewById(R.id.likes_dislikes);
    body.findViewWithTag("like_button").performClick();
    // The count must reach 1201 both on screen and in the refetched video, so the like was
    // recorded by the client and not only shown by the view.
    UiTestEnv.await(() -> likes.getText().toString().contains("1201 likes"));
    Video rated = (Video) UiTestEnv.answer(cb -> gdata.requestVideo("annlisbon01", cb));
    assertEquals(1201, rated.likesCount);
  }
}
