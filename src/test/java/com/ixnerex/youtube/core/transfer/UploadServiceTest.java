/*
 * Runs uploads through UploadService to the feed server and checks the result as the server and
 * the GData client see it. upload writes a 300000-byte file, and it names the account, title,
 * category and privacy in the transfer's properties. It then creates a new service and adds the
 * transfer to its registry. The first test polls the main looper while the status is RUNNING, then
 * reads the new video back. The second test accepts the upload policy dialog and shows that, on a
 * mobile network, the upload sends nothing until a Wi-Fi network becomes active.
 */
package com.ixnerex.youtube.core.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ixnerex.youtube.TestEnv;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.ui.UploadPolicyDialog;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

  private TestEnv env;
  private FeedServer server;
  private ServiceController<UploadService> service;

  @Before
  public void setUp() throws Exception {
    env = new TestEnv();
    server = env.server;
  }

  @After
  public void tearDown() {
    // The service is created inside upload, so it is destroyed here, before the test environment
    // stops.
    service.destroy();
    env.stop();
  }

  /** Adds an upload of a 300000-byte file to a new upload service. */
  private Transfer upload(Account account, String title) throws Exception {
    File file = new File(env.app.getFilesDir(), "clip.mp4");
    FileOutputStream out = new FileOutputStream(file);
    // Zero bytes are enough, because only the byte count of 300000 is checked.
    out.write(new byte[300000]);
    out.close();
    Bundle properties = new Bundle();
    properties.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
    properties.putString("upload_title", title);
    properties.putString("upload_category", "Travel");
    properties.putString("upload_privacy", "UNLISTED");
    Transfer transfer = new Transfer(file.getPath(),
        server.baseUri() + "feeds/api/users/default/uploads", true, properties);
    // The transfer is added through the binder's TransferRegistry, the same interface a bound
    // client uses.
    service = Robolectric.buildService(UploadService.class).create();
    ((TransferRegistry) service.get().onBind(null)).addTransfer(transfer);
    return transfer;
  }

  @Test
  public void uploadsTheVideoWithItsTitleToTheAccountsChannel() throws Exception {
    YouTubeApplication app = env.app;
    Account account = TestEnv.addAccount("ann@example.com", "tok-ann");
    Transfer transfer = upload(account, "Harbour at dawn");
    // Polls up to 1000 times, 10 ms apart, for as long as the upload is still RUNNING.
    for (int i = 0; i < 1000 && transfer.status == Transfer.Status.RUNNING; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    assertEquals(Transfer.Status.COMPLETED, transfer.status);
    assertEquals(300000, transfer.bytesTransferred);
    final Object[] video = new Object[1];
    // The server's id for the new video comes from the transfer's results, and it is fetched with
    // the uploading account's token.
    app.getGDataClient().requestVideo(transfer.results.getString("video_id"),
        new UserAuth(account.name, null, "tok-ann", null), new RequestCallback() {
          @Override
          public void onSuccess(Object request, Object response) {
            video[0] = response;
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            video[0] = exception;
          }
        });
    // Waits up to about five seconds for either callback to store a video or an exception.
    for (int i = 0; i < 500 && video[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("Harbour at dawn", ((Video) video[0]).title);
    // Reads the raw feed entry with the same bearer token and expects a denied list permission.
    // That is how the UNLISTED privacy set in upload appears in the entry.
    URLConnection entry = new URL(server.baseUri() + "feeds/api/videos/"
        + ((Video) video[0]).id).openConnection();
    entry.setRequestProperty("Authorization", "Bearer tok-ann");
    assertTrue(new String(entry.getInputStream().readAllBytes(), "UTF-8")
        .contains("action='list' permission='denied'"));
  }

  @Test
  public void aWifiOnlyUploadWaitsWithoutWifiAndThenReachesTheServer() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AlertDialog policy = (AlertDialog) new UploadPolicyDialog(activity).getDialog();
    policy.show();
    // Accepting the policy dialog sets the rule that the rest of the test depends on: with a
    // mobile network active, the upload does not send.
    policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The host's network is a mobile one.
    Transfer transfer = upload(TestEnv.addAccount("ann@example.com", "tok-ann"), "Harbour");
    // After 1.5 s on the mobile network the upload is still RUNNING and has sent 0 bytes, so it is
    // held back and has not failed.
    Thread.sleep(1500);
    assertEquals(Transfer.Status.RUNNING, transfer.status);
    assertEquals(0, transfer.bytesTransferred);

    // Making Wi-Fi the active network lets the waiting upload go on, and the test waits until it
    // is COMPLETED with every byte sent.
    shadowOf((ConnectivityManager) env.app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    TestEnv.await(() -> transfer.status == Transfer.Status.COMPLETED);
    assertEquals(300000, transfer.bytesTransferred);
  }
}
