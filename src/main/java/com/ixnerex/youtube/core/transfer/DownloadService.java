package com.ixnerex.youtube.core.transfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixnerex.youtube.core.utils.ServiceBinding;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bound service that downloads each transfer's networkUri to its filePath, one at a time. A
 * partly downloaded file is resumed with a range request. The download speed stays under the
 * {@code download_max_rate} preference (bytes a second, read as the download goes; 0 or absent is
 * no limit). Removing a transfer deletes its file. Its binder is a {@link TransferRegistry}.
 */
public class DownloadService extends Service {

  private static final int BUFFER_SIZE = 16 * 1024;

  private TransferRegistry registry;

  public static ServiceBinding bind(Context context, TransferListener listener) {
    return TransferRegistry.bind(context, DownloadService.class, listener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Its own client: a long download must not hold a connection the feed requests share.
    registry = new Downloads(new File(getFilesDir(), "downloads.transfers"),
        PreferenceManager.getDefaultSharedPreferences(this), new DefaultHttpClient());
    registry.resume();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return registry;
  }

  @Override
  public void onDestroy() {
    registry.close();
    super.onDestroy();
  }

  private static final class Downloads extends TransferRegistry {
    private final SharedPreferences preferences;
    private final HttpClient httpClient;

    Downloads(File store, SharedPreferences preferences, HttpClient httpClient) {
      super(store);
      this.preferences = preferences;
      this.httpClient = httpClient;
    }

    @Override
    protected void run(Transfer transfer) throws IOException, InterruptedException {
      File file = new File(transfer.filePath);
      file.getParentFile().mkdirs();
      long offset = file.length();
      HttpGet get = new HttpGet(transfer.networkUri);
      if (offset > 0) {
        get.setHeader("Range", "bytes=" + offset + "-");
      }
      try {
        HttpResponse response = httpClient.execute(get);
        int code = response.getStatusLine().getStatusCode();
        if (code == HttpStatus.SC_OK) {
          offset = 0;
        } else if (code != HttpStatus.SC_PARTIAL_CONTENT) {
          throw new IOException("HTTP " + code + " for " + transfer.networkUri);
        }
        HttpEntity entity = response.getEntity();
        transfer.bytesTransferred = offset;
        transfer.totalBytes = offset + entity.getContentLength();
        updated(transfer);
        InputStream in = entity.getContent();
        OutputStream out = new FileOutputStream(file, offset > 0);
        try {
          byte[] buffer = new byte[BUFFER_SIZE];
          long start = System.nanoTime();
          int count;
          while (isActive(transfer) && (count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            transfer.bytesTransferred += count;
            progress(transfer);
            // Each chunk takes at least the time the rate allows for it.
            int maxRate = preferences.getInt("download_max_rate", 0);
            if (maxRate > 0) {
              long wait = count * 1000L / maxRate - (System.nanoTime() - start) / 1000000;
              if (wait > 0) {
                Thread.sleep(wait);
              }
            }
            start = System.nanoTime();
          }
        } finally {
          out.close();
        }
      } finally {
        // Frees the connection, also when the download stopped before the end.
        get.abort();
      }
    }

    @Override
    protected void onRemoved(Transfer transfer) {
      new File(transfer.filePath).delete();
    }
  }
}
