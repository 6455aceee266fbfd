/*
 * Pairs a screen by typing its code into PairingController's view, then checks that the screen is
 * saved and plays the video set on the controller. HostActivity passes dialog creation to the
 * controller, which must be assigned before the pair button is clicked. The done callback flips a
 * flag the test waits on before looking at the screen store and the remote control.
 */
package com.ixnerex.youtube.app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pairing a TV by its code hands it the video being watched. */
@RunWith(RobolectricTestRunner.class)
public class PairingControllerTest {

  /** Shows the pairing progress dialog as the pairing screens do. */
  public static class HostActivity extends Activity {
    /**
     * Set by the test before any dialog is requested.
     */
    PairingController controller;

    @Override
    protected Dialog onCreateDialog(int id) {
      return controller.createDialog(id);
    }
  }

  private UiTestEnv env;

  @Before
  public void setUp() throws Exception {
    env = new UiTestEnv("ann@example.com", "tok-ann");
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void pairsTheScreenOfTheCodeWhichThenPlaysTheVideo() throws Exception {
    YouTubeApplication app = env.app;
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    final RemoteControlProvider provider = app.getRemoteControlProvider();
    provider.start();
    // A one-element array so the lambda can set the flag.
    final boolean[] done = new boolean[1];
    PairingController controller = new PairingController(activity, provider,
        app.getScreenStore(), app.getPairingClient(), app.getAnalytics(), () -> done[0] = true,
        app.getErrorHelper(), R.layout.screen_pairing_activity);
    activity.controller = controller;
    // The video id must be set before pairing; it is what the new screen is expected to play.
    controller.setVideoId("annlisbon01");
    ((EditText) controller.getView().findViewById(R.id.pairing_code)).setText("123456789012");
    controller.getView().findViewById(R.id.pair_button).performClick();

    UiTestEnv.await(() -> done[0]);
    assertEquals("Living room TV", app.getScreenStore().getScreen().getScreenName());
    // Playback on the screen can arrive after done, so it is awaited separately.
    UiTestEnv.await(() -> "annlisbon01".equals(provider.getRemoteControl().getVideoId()));
  }
}
