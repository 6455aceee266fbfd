package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.converter.http.VastConverter;
import com.ixnerex.youtube.core.utils.CacheConfig;

import org.apache.http.client.HttpClient;

import java.util.concurrent.Executor;

/**
 * Loads the VAST ad of a video: the request is the ad's tag URI (a String), the answer a VastAd.
 * While disabled every load fails; {@link #clear()} drops the answers of the loads in flight.
 */
public final class AdLoader extends BaseLoader implements ApiService {

  private final Requester requester;
  private boolean enabled = true;
  private int generation;

  public AdLoader(Executor executor, HttpClient httpClient, CacheConfig cacheConfig) {
    super(executor, httpClient, null, cacheConfig);
    requester = newAsyncRequester(newHttpRequester(requestConverter, new VastConverter()));
  }

  @Override
  public void load(String tagUri, final RequestCallback callback) {
    if (!enabled) {
      callback.onFailure(tagUri, new IllegalStateException("ads are disabled"));
      return;
    }
    final int loadGeneration = generation;
    requester.request(tagUri, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        if (loadGeneration == generation) {
          callback.onSuccess(request, response);
        }
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        if (loadGeneration == generation) {
          callback.onFailure(request, exception);
        }
      }
    });
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void clear() {
    generation++;
  }
}
