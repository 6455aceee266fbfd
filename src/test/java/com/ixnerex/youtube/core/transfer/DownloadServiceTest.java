/*
 * Downloads a stream through DownloadService with a maximum rate set in preferences. It checks the
 * file's bytes, the size the transfer reports and that the download took at least 900 ms. The
 * service is registered with Robolectric's shadow application, so DownloadService.bind reaches its
 * binder. The test then polls the main looper until the listener's onTransferFinished fires or
 * about ten seconds pass.
 */
package com.ixnerex.youtube.core.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixnerex.youtube.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

  private TestEnv env;
  private FeedServer server;
  private ServiceController<DownloadService> service;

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
  public void downloadsTheStreamToTheFileNoFasterThanTheMaxRate() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // commit writes the value synchronously, so it is already stored when the service is created
    // on the next line.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putInt("download_max_rate", 100000).commit();
    service = Robolectric.buildService(DownloadService.class).create();
    // Maps the service's component to its binder, so bindService calls made by
    // DownloadService.bind are answered with that binder.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, DownloadService.class), service.get().onBind(null));
    // A one-element array lets the anonymous listener hand the finished transfer back to the test.
    final Transfer[] finished = new Transfer[1];
    DownloadService.bind(app, new TransferListener() {
      @Override
      public void onServiceConnected() {
      }

      @Override
      public void onTransferAdded(Transfer transfer) {
      }

      @Override
      public void onTransferUpdated(Transfer transfer) {
      }

      @Override
      public void onTransferProgress(Transfer transfer) {
      }

      @Override
      public void onTransferFinished(Transfer transfer) {
        finished[0] = transfer;
      }

      @Override
      public void onTransferRemoved(Transfer transfer) {
      }
    });
    shadowOf(Looper.getMainLooper()).idle();

    // The 144p stream of a 200 s video: 500 bytes a second, so 100,000 bytes.
    File file = new File(app.getFilesDir(), "prefetch/devlaser03");
    long start = System.nanoTime();
    ((TransferRegistry) service.get().onBind(null)).addTransfer(new Transfer(file.getPath(),
        server.baseUri() + "stream/devlaser03/17?dnc=1&preload=1", false, new Bundle()));
    // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds, stopping
    // as soon as the finished transfer arrives.
    for (int i = 0; i < 1000 && finished[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    long millis = (System.nanoTime() - start) / 1000000;

    assertEquals(Transfer.Status.COMPLETED, finished[0].status);
    assertEquals(100000, finished[0].totalBytes);
    byte[] bytes = Files.readAllBytes(file.toPath());
    assertEquals(100000, bytes.length);
    // Each byte must equal its index cast to a byte, that is the index mod 256 as a signed byte.
    // For example, byte 300 must be 44.
    for (int n = 0; n < bytes.length; n++) {
      assertEquals((byte) n, bytes[n]);
    }
    // A shorter run would show that the rate limit set in preferences did not slow the download.
    assertTrue("took " + millis + " ms", millis >= 900);
  }
}
