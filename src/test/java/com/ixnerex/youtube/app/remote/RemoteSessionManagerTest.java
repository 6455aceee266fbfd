/*
 * Checks how the remote session reports what a paired screen plays, both to a recording playback
 * listener and in the status-bar notification. Each test builds a RemoteSessionManager over the
 * app's provider with the Playback listener and then triggers changes. It uses await to run the
 * main looper and poll the listener's slot.
 */
package com.ixnerex.youtube.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.ytremote.LoungeClient;
import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.YouTubeApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteSessionManagerTest {

  private TestEnv env;
  private FeedServer server;
  private YouTubeApplication app;
  /**
   * Shared by every session a test creates; its one-element array lets await poll for the first
   * title reported.
   */
  private final Playback playback = new Playback();

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
    app = env.app;
  }

  @After
  public void tearDown() {
    env.stop();
  }

  @Test
  public void pairedScreenShowsWhatItPlaysInTheNotification() throws Exception {
    RemoteControlProvider provider = app.getRemoteControlProvider();
    // The session is created before start(), so it is in place when the paired screen connects.
    newSession(provider);
    provider.start();
    // The value TestEnv.answer returns for the pairing call is stored as the current screen.
    Object screen = TestEnv.answer(callback ->
        app.getPairingClient().pair("123456789012", callback));
    app.getScreenStore().addScreen((Screen) screen);
    await(null);
    provider.getRemoteControl().playVideo("annlisbon01");
    await(playback.nowPlaying);

    assertEquals("Lisbon in one day", playback.nowPlaying[0]);
    // The notification's ticker text carries the same title the listener received.
    assertEquals("Lisbon in one day", notification().tickerText.toString());
  }

  @Test
  public void oldScreenGoingOfflineAfterASwitchLeavesNowPlaying() throws Exception {
    RemoteSessionManager session = newSession(app.getRemoteControlProvider());
    LoungeClient lounge = new LoungeClient();
    RemoteControl living = new RemoteControl(new Screen("scr-living", "Living room TV"),
        lounge.getScreen("scr-living"), true);
    RemoteControl kitchen = new RemoteControl(new Screen("scr-kitchen", "Kitchen screen"),
        lounge.getScreen("scr-kitchen"), true);
    // kitchen replaces living as the current control.
    session.onRemoteControlChanged(living);
    session.onRemoteControlChanged(kitchen);
    await(null);
    kitchen.playVideo("annlisbon01");
    await(playback.nowPlaying);
    // Reset after playback starts, so only the later disconnect can set it.
    playback.cleared = false;

    // Disconnecting a screen that is no longer current must neither clear playback nor remove the
    // notification.
    living.disconnect();
    await(null);

    assertFalse(playback.cleared);
    assertNotNull(notification());
  }

  private RemoteSessionManager newSession(RemoteControlProvider provider) {
    return new RemoteSessionManager(app, provider, app.getGDataClient(), app.getImageLoader(),
        app.getUserAuthorizer(), playback);
  }

  private Notification notification() {
    NotificationManager manager =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Looks up the notification the session posted under id 1000.
    return shadowOf(manager).getNotification(1000);
  }

  /** Runs the main looper until the slot is filled (fails after 5 s), or once for no slot. */
  private static void await(Object[] slot) throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    if (slot != null) {
      TestEnv.await(() -> slot[0] != null);
    }
  }

  /**
   * Records only the title of what plays and whether playback was cleared; the state and controls
   * callbacks do nothing.
   */
  private static final class Playback implements RemotePlaybackListener {
    final Object[] nowPlaying = new Object[1];
    boolean cleared;

    @Override
    public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
    }

    @Override
    public void onNowPlayingChanged(String remoteVideoName, Bitmap remoteVideoPicture) {
      nowPlaying[0] = remoteVideoName;
    }

    @Override
    public void onCleared() {
      cleared = true;
    }

    @Override
    public void onControlsChanged(boolean showControls, boolean enableSkip, boolean enableBack) {
    }
  }
}
