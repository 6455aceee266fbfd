package com.ixnerex.youtube.core.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class UploadScratchTest {
  @Test
  public void uploads() throws Exception {
    FeedServer server = FeedServer.start(0, null);
    YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    app.getPreferences().edit().putString("gdata_base_uri", server.baseUri()).commit();
    Account account = new Account("ann@example.com", "com.google");
    AccountManager am = AccountManager.get(app);
    shadowOf(am).addAccount(account);
    am.setAuthToken(account, GoogleAuthProvider.SCOPE, "tok-ann");
    TransferRegistry registry = (TransferRegistry) Robolectric.buildService(UploadService.class).create().get().onBind(null);
    File video = new File(app.getFilesDir(), "clip.mp4");
    FileOutputStream out = new FileOutputStream(video); out.write(new byte[300000]); out.close();
    Bundle p = new Bundle();
    p.putString("authAccount", account.name);
    p.putString("upload_title", "My clip");
    p.putString("upload_category", "Travel");
    p.putString("upload_keywords", "a, b");
    Transfer t = new Transfer(video.getPath(), server.baseUri() + "feeds/api/users/default/uploads", true, p);
    registry.addTransfer(t);
    for (int i = 0; i < 1000 && t.status == Transfer.Status.RUNNING; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
    System.out.println("UPLOAD " + t.status + " " + t.results.getString("video_id") + " " + t.bytesTransferred + "/" + t.totalBytes);
    assertEquals(Transfer.Status.COMPLETED, t.status);
    server.stop();
  }
}
