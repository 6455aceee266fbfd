/*
 * Drives whole prefetch runs against the feed server and checks which streams they queue and which
 * files they delete. setUp mounts storage, gives the cache directory a fixed free-space figure,
 * signs a user in and wires the download service's registry into bindService. Each test then sets
 * the source preferences and the Wi-Fi state, starts PrefetchService through runPrefetch and waits
 * for it to stop itself. It then inspects the registry's transfers, which are keyed by file path.
 */
package com.ixnerex.youtube.app.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.transfer.DownloadService;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Map;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class PrefetchServiceTest {

  /** Free space that leaves 2,457,600 bytes above the 128 MiB reserve, in 4 KiB blocks. */
  private static final int AVAILABLE_BLOCKS = 32768 + 600;

  private TestEnv env;
  private FeedServer server;
  private YouTubeApplication app;
  private ServiceController<DownloadService> downloads;
  private TransferRegistry registry;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
    app = env.app;
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Registered for the directory that PrefetchService.getCacheDirectory reports, so the
    // free-space figure applies there.
    ShadowStatFs.registerStats(PrefetchService.getCacheDirectory(app), 1000000, AVAILABLE_BLOCKS,
        AVAILABLE_BLOCKS);
    // The runs read this signed-in user's feeds; the video ids expected below belong to them.
    env.signIn("ann@example.com", "tok-ann");
    downloads = Robolectric.buildService(DownloadService.class).create();
    registry = (TransferRegistry) downloads.get().onBind(null);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, DownloadService.class), registry);
  }

  @After
  public void tearDown() {
    downloads.destroy();
    env.stop();
  }

  /**
   * Background data is always enabled; when connected is true an active Wi-Fi network is reported,
   * otherwise there is no active network at all.
   */
  private void setWifi(boolean connected) {
    ConnectivityManager connectivity =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setBackgroundDataSetting(true);
    shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  /** Starts a prefetch run and waits until it stops itself. */
  private Map<String, Transfer> runPrefetch() throws InterruptedException {
    // startCommand(0, 1) delivers one start with no flags and start id 1.
    ServiceController<PrefetchService> run =
        Robolectric.buildService(PrefetchService.class).create().startCommand(0, 1);
    // Polls up to 1000 times, 10 ms apart, idling the main looper so the service's posted work and
    // its stopSelf call can run.
    for (int i = 0; i < 1000 && !shadowOf(run.get()).isStoppedBySelf(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("the run did not end", shadowOf(run.get()).isStoppedBySelf());
    // The registry's map is keyed by each transfer's file path, which is why the tests look
    // entries up through path().
    return registry.getTransfers();
  }

  private String path(String videoId) {
    return app.getPrefetchManager().getPrefetchPath(videoId);
  }

  @Test
  public void watchLaterRunSchedulesTheVideosThatFitTheBudgetInFeedOrder() throws Exception {
    app.getPreferences().edit().putBoolean("prefetch_watch_later", true).commit();
    setWifi(true);

    Map<String, Transfer> transfers = runPrefetch();

    // Ann's watch later holds benbread002, evestars01 and devsolder02, whose 360p streams have
    // 1,690,000, 360,000 and 960,000 bytes. The budget of 2,457,600 takes the first two.
    assertEquals(2, transfers.size());
    Transfer first = transfers.get(path("benbread002"));
    assertEquals(server.baseUri() + "stream/benbread002/18?dnc=1&preload=1", first.networkUri);
    assertEquals(1690000, first.properties.getLong("size"));
    assertEquals("WATCH_LATER", first.properties.getString("source"));
    // index numbers the scheduled items from 1 in feed order, so evestars01 follows with 2.
    assertEquals(1, first.properties.getInt("index"));
    assertEquals(2, transfers.get(path("evestars01")).properties.getInt("index"));
  }

  @Test
  public void twoSourcesShareTheBudget() throws Exception {
    app.getPreferences().edit().putBoolean("prefetch_watch_later", true)
        .putBoolean("prefetch_subscriptions", true).commit();
    setWifi(true);

    Map<String, Transfer> transfers = runPrefetch();

    // Each source has 1,228,800 bytes: watch later now fits evestars01 alone.
    long subscriptionBytes = 0;
    // Watch later: benbread002 at 1,690,000 exceeds 1,228,800 and is passed over, and evestars01
    // takes 360,000. Adding devsolder02 would bring the total to 1,320,000, so evestars01 is the
    // only watch-later transfer.
    for (Transfer transfer : transfers.values()) {
      if (transfer.properties.getString("source").equals("SUBSCRIPTION")) {
        subscriptionBytes += transfer.properties.getLong("size");
      } else {
        assertEquals(path("evestars01"), transfer.filePath);
      }
    }
    assertTrue(transfers.containsKey(path("evestars01")));
    // Subscription transfers must exist and stay within their own half of the budget.
    assertTrue(subscriptionBytes > 0 && subscriptionBytes <= 1228800);
  }

  @Test
  public void runRemovesTransfersOlderThanThirtyDays() throws Exception {
    app.getPreferences().edit().putBoolean("prefetch_watch_later", true).commit();
    // Wi-Fi is reported off for this run.
    setWifi(false);
    String stale = path("devlaser03");
    String fresh = path("corahello1");
    app.getPreferences().edit().putInt("download_max_rate", 0).commit();
    // Both transfers are added straight to the registry with the size, source and index properties
    // a prefetch run sets.
    registry.addTransfer(prefetchTransfer(stale, "devlaser03", 100000));
    Transfer last = prefetchTransfer(fresh, "corahello1", 122500);
    registry.addTransfer(last);
    // Waits up to about 10 s for the last-added transfer to leave RUNNING, so the files are on
    // disk before their timestamps are changed.
    for (int i = 0; i < 1000 && last.status == Transfer.Status.RUNNING; i++) {
      Thread.sleep(10);
    }
    // 31 days in milliseconds is 2,678,400,000, above Integer.MAX_VALUE, hence the long literal
    // 31L. Going one day past thirty makes only this file stale.
    new File(stale).setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);

    Map<String, Transfer> transfers = runPrefetch();

    // The stale transfer must leave the registry and its file must be deleted, while the fresh one
    // survives.
    assertFalse(transfers.containsKey(stale));
    assertFalse(new File(stale).exists());
    assertTrue(transfers.containsKey(fresh));
  }

  /**
   * Builds a watch-later transfer at index 1 with the given size, using the same property keys the
   * first test reads from a real run.
   */
  private Transfer prefetchTransfer(String path, String videoId, long size) {
    Bundle properties = new Bundle();
    properties.putLong("size", size);
    properties.putString("source", "WATCH_LATER");
    properties.putInt("index", 1);
    return new Transfer(path, server.baseUri() + "stream/" + videoId + "/17", false, properties);
  }
}
