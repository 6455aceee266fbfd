package com.ixnerex.youtube.core.loader;

import android.net.Uri;

import com.ixnerex.youtube.core.L;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Reports what happens to the ad of a video (impression, start, complete) to the server's ad
 * tracking: a GET of {base}ads/ping?video={id}&event={event}, answered with nothing.
 */
public final class AdStatsClient {

  private final Executor executor;
  private final HttpClient httpClient;
  private final Uri baseUri;

  public AdStatsClient(Executor executor, HttpClient httpClient, Uri baseUri) {
    this.executor = executor;
    this.httpClient = httpClient;
    this.baseUri = baseUri;
  }

  /** Sends the ping from the executor; a failure is only logged. */
  public void ping(String videoId, String event) {
    final Uri uri = baseUri.buildUpon().appendEncodedPath("ads/ping")
        .appendQueryParameter("video", videoId).appendQueryParameter("event", event).build();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          EntityUtils.consume(httpClient.execute(new HttpGet(uri.toString())).getEntity());
        } catch (IOException e) {
          L.error("ad ping failed [uri=" + uri + "]", e);
        }
      }
    });
  }
}
