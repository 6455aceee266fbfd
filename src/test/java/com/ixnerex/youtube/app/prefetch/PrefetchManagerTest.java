/*
 * Checks that once a download finishes into the path the prefetch manager picks for a video, the
 * manager serves that video from the local file. The test starts the download service and hands
 * its binder, a TransferRegistry, to the shadow application so the app's bind reaches it. It then
 * queues a transfer and polls until the manager reports it completed before asking for the stream.
 */
package com.ixnerex.youtube.app.prefetch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.model.StreamSelection;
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

import java.io.File;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class PrefetchManagerTest {

  private TestEnv env;
  private FeedServer server;
  /**
   * Built inside the test rather than in setUp, and destroyed in tearDown.
   */
  private ServiceController<DownloadService> downloads;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
  }

  @After
  public void tearDown() {
    downloads.destroy();
    env.stop();
  }

  @Test
  public void completedTransferPlaysFromItsLocalFile() throws Exception {
    YouTubeApplication app = env.app;
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    downloads = Robolectric.buildService(DownloadService.class).create();
    // The binder that onBind returns is registered with the shadow application, so when the
    // manager binds to DownloadService it gets this same registry.
    TransferRegistry registry = (TransferRegistry) downloads.get().onBind(null);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, DownloadService.class), registry);
    PrefetchManager manager = app.getPrefetchManager();
    // Runs the main looper so the posted bind callback reaches the manager before any transfer is
    // added.
    shadowOf(Looper.getMainLooper()).idle();

    String path = manager.getPrefetchPath("devlaser03");
    registry.addTransfer(new Transfer(path, server.baseUri() + "stream/devlaser03/17", false,
        new Bundle()));
    // Polls up to 1000 times with 10 ms sleeps, about 10 s, idling the main looper each time so
    // status updates posted to it are delivered.
    for (int i = 0; i < 1000 && manager.getStatus("devlaser03") != Transfer.Status.COMPLETED;
        i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    StreamSelection selection = manager.getStream("devlaser03");
    assertEquals(Uri.fromFile(new File(path)), selection.stream.uri);
    // 100000 is the byte count the test expects the finished stream file to hold.
    assertEquals(100000, selection.stream.sizeInBytes);
  }
}
