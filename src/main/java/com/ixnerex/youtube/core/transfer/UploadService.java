/*
 * Runs uploads as a bound service. onCreate builds the Uploads registry from the stored transfers
 * and restarts those left RUNNING, onBind hands that registry to clients, and onDestroy closes it.
 * Each queued transfer reaches Uploads.run on the registry's single worker thread. There it waits
 * out the network policy, fetches the account's token, opens the video and blocks until the
 * GDataClient's callback answers. VideoEntity streams the bytes, counting them into the transfer
 * and stopping once the transfer is removed or the service closes.
 */
package com.ixnerex.youtube.core.transfer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.async.GoogleAuthProvider;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.ServiceBinding;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * A bound service that uploads videos through the GDataClient, one at a time. A transfer's
 * filePath is the picked video (a content or file Uri, or a path) and its networkUri the user's
 * uploads feed; its properties hold the account ({@code authAccount}) and the metadata:
 * {@code upload_title}, {@code upload_description}, {@code upload_category} (a term),
 * {@code upload_keywords} (comma-separated) and {@code upload_privacy} (a Video.Privacy name). When it has completed,
 * its results hold the new video's {@code video_id}. Under the "Wi-Fi only" upload policy
 * (UploadPolicyDialog) an upload waits for an unmetered network. Its binder is a
 * {@link TransferRegistry}.
 */
public class UploadService extends Service {

  private TransferRegistry registry;

  public static ServiceBinding bind(Context context, TransferListener listener) {
    return TransferRegistry.bind(context, UploadService.class, listener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    YouTubeApplication app = (YouTubeApplication) getApplication();
    // The constructor loads uploads.transfers, so resume must come after it. Resume queues only
    // transfers still RUNNING, so completed and failed ones stay listed without running again.
    registry = new Uploads(new File(getFilesDir(), "uploads.transfers"), getContentResolver(),
        app.getGDataClient(), new GoogleAuthProvider(AccountManager.get(this)),
        getSharedPreferences("youtube", 0), getString(R.string.wifi), app.getNetworkStatus());
    registry.resume();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return registry;
  }

  @Override
  public void onDestroy() {
    // Closing stops the worker from taking new transfers. One mid-upload sees isActive turn false
    // at its next check and stays RUNNING in the store.
    registry.close();
    super.onDestroy();
  }

  private static final class Uploads extends TransferRegistry {
    private final ContentResolver resolver;
    private final GDataClient gdataClient;
    private final GoogleAuthProvider authProvider;
    private final SharedPreferences policy;
    private final String wifiOnly;
    private final NetworkStatus networkStatus;

    Uploads(File store, ContentResolver resolver, GDataClient gdataClient,
        GoogleAuthProvider authProvider, SharedPreferences policy, String wifiOnly,
        NetworkStatus networkStatus) {
      super(store);
      this.resolver = resolver;
      this.gdataClient = gdataClient;
      this.authProvider = authProvider;
      this.policy = policy;
      this.wifiOnly = wifiOnly;
      this.networkStatus = networkStatus;
    }

    @Override
    protected void run(Transfer transfer) throws Exception {
      // The policy is stored as the label that the dialog showed.
      while (wifiOnly.equals(policy.getString("upload_policy", null))
          && !networkStatus.isUnmeteredConnection()) {
        // Polling once a second, a removed transfer or a closed service ends the wait. Run then
        // returns normally, but execute sees the transfer inactive and records nothing.
        if (!isActive(transfer)) {
          return;
        }
        Thread.sleep(1000);
      }
      Bundle properties = transfer.properties;
      String accountName = properties.getString(AccountManager.KEY_ACCOUNT_NAME);
      UserAuth userAuth = authProvider.fetchUserAuth(new Account(accountName, "com.google"));
      // A missing token throws, so execute marks the transfer FAILED instead of uploading.
      if (userAuth == null) {
        throw new IOException("No token for " + accountName);
      }
      // A filePath starting with "/" is a bare path and becomes a file Uri; anything else, such as
      // a content Uri, is parsed as written.
      Uri uri = transfer.filePath.startsWith("/") ? Uri.fromFile(new File(transfer.filePath))
          : Uri.parse(transfer.filePath);
      long length = length(uri);
      InputStream video = resolver.openInputStream(uri);
      transfer.bytesTransferred = 0;
      // An unknown length of -1 shows as totalBytes 0, while the entity still reports -1 to the
      // HTTP client, which treats a negative length as unknown.
      transfer.totalBytes = Math.max(0, length);
      updated(transfer);
      // The callback may answer on another thread. Answer carries the Video or the exception back,
      // and the latch keeps the worker blocked until it arrives, so uploads stay one at a time.
      final Object[] answer = new Object[1];
      final CountDownLatch done = new CountDownLatch(1);
      try {
        VideoEntity entity = new VideoEntity(transfer, video, length);
        entity.setContentType(resolver.getType(uri));
        gdataClient.uploadVideo(Uri.parse(transfer.networkUri),
            properties.getString("upload_title", ""),
            properties.getString("upload_description", ""),
            properties.getString("upload_category", ""),
            properties.getString("upload_keywords", ""),
            Video.Privacy.valueOf(properties.getString("upload_privacy")), entity, userAuth, new RequestCallback() {
              @Override
              public void onSuccess(Object request, Object response) {
                answer[0] = response;
                done.countDown();
              }

              @Override
              public void onFailure(Object request, Exception exception) {
                answer[0] = exception;
                done.countDown();
              }
            });
        done.await();
      } finally {
        // The stream is released whether the upload succeeded, failed or was cancelled.
        video.close();
      }
      // A failure is rethrown so execute marks the transfer FAILED. A success stores the id, which
      // execute's save then writes with the transfer.
      if (answer[0] instanceof Exception) {
        throw (Exception) answer[0];
      }
      transfer.results.putString("video_id", ((Video) answer[0]).id);
    }

    /** The file's length, or the provider's size of the content; -1 when unknown. */
    private long length(Uri uri) {
      // A file Uri is measured directly; other Uris ask their provider for the size, giving -1 if
      // the cursor is null or empty.
      if ("file".equals(uri.getScheme())) {
        return new File(uri.getPath()).length();
      }
      Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.SIZE}, null, null, null);
      try {
        return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    /** The video's bytes, counted into the transfer as they are sent; a removal stops them. */
    private final class VideoEntity extends AbstractHttpEntity {
      private final Transfer transfer;
      private final InputStream in;
      private final long length;

      VideoEntity(Transfer transfer, InputStream in, long length) {
        this.transfer = transfer;
        this.in = in;
        this.length = length;
      }

      @Override
      public boolean isRepeatable() {
        // The stream can be read only once, so the entity cannot be sent again.
        return false;
      }

      @Override
      public long getContentLength() {
        return length;
      }

      @Override
      public InputStream getContent() {
        return in;
      }

      @Override
      public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
          // Checked before each chunk of up to 16 KiB is written, so a removed transfer or closed
          // service stops sending within one chunk.
          if (!isActive(transfer)) {
            throw new IOException("Upload of " + transfer.filePath + " cancelled");
          }
          out.write(buffer, 0, count);
          // Each chunk posts one progress event: a 40 KiB video whose reads fill the buffer gives
          // three, at 16, 32 and 40 KiB.
          transfer.bytesTransferred += count;
          progress(transfer);
        }
      }

      @Override
      public boolean isStreaming() {
        return true;
      }
    }
  }
}
