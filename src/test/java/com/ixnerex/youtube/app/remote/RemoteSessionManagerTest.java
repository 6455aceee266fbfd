package com.ixnerex.youtube.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.ytremote.LoungeClient;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteSessionManagerTest {

  private FeedServer server;
  private YouTubeApplication app;
  private final Playback playback = new Playback();

  @Before
  public void setUp() throws Exception {
    server = FeedServer.start(0, null);
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("gdata_base_uri", server.baseUri()).commit();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void pairedScreenShowsWhatItPlaysInTheNotification() throws Exception {
    RemoteControlProvider provider = app.getRemoteControlProvider();
    newSession(provider);
    provider.start();
    final Object[] screen = new Object[1];
    app.getPairingClient().pair("123456789012", new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        screen[0] = response;
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        screen[0] = exception;
      }
    });
    await(screen);
    app.getScreenStore().addScreen((Screen) screen[0]);
    await(null);
    provider.getRemoteControl().playVideo("annlisbon01");
    await(playback.nowPlaying);

    assertEquals("Lisbon in one day", playback.nowPlaying[0]);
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
    session.onRemoteControlChanged(living);
    session.onRemoteControlChanged(kitchen);
    await(null);
    kitchen.playVideo("annlisbon01");
    await(playback.nowPlaying);
    playback.cleared = false;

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
    return shadowOf(manager).getNotification(1000);
  }

  /** Runs the main looper until the slot is filled (fails after 5 s), or once for no slot. */
  private static void await(Object[] slot) throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 500 && slot != null && slot[0] == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("no answer", slot == null || slot[0] != null);
  }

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
