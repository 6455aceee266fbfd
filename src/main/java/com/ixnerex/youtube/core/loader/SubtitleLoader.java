/*
 * Loads subtitle data through two parallel requester chains: one for the list of tracks of a
 * video, and one for the content of a single track. Each chain converts HTTP traffic with its own
 * converter and sits behind a disk cache when diskCachePath is set. Each chain is then made
 * asynchronous and fronted by its own memory cache created with size 20. requestSubtitleTracks
 * wraps the caller's callback in SubtitleCallbackWrapper, while requestSubtitleTrack passes the
 * callback straight through.
 */
package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.cache.MemoryCache;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.converter.http.JsonConverter;
import com.ixnerex.youtube.core.converter.http.SubtitleCallbackWrapper;
import com.ixnerex.youtube.core.converter.http.SubtitleConverter;
import com.ixnerex.youtube.core.model.SubtitleTrack;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;

public final class SubtitleLoader extends BaseLoader
  implements ConnectionHelper
{
  private final Requester subtitleListRequester;
  private final Requester subtitleTrackRequester;

  public SubtitleLoader(Executor executor, HttpClient httpClient, ConverterFactory converterFactory, String cachePath, CacheConfig cacheConfig)
  {
    super(executor, httpClient, converterFactory, cachePath, cacheConfig);
    JsonConverter jsonConverter = new JsonConverter(this.converterFactory);
    MemoryCache memoryCache = newMemoryCache(20);
    // jsonConverter serves as both the request and the response converter, so the HTTP request is
    // built from the videoId key given to requestSubtitleTracks.
    Requester httpRequester = newHttpRequester(jsonConverter, jsonConverter);
    Requester cachedRequester = httpRequester;
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    // The memory cache sits outside newAsyncRequester, which wraps the disk-and-HTTP chain; the
    // track chain is assembled in the same order.
    subtitleListRequester = newCachingRequester(memoryCache, newAsyncRequester(cachedRequester), 0x6ddd00L);
    SubtitleConverter subtitleConverter = new SubtitleConverter(this.converterFactory);
    // Track results go into a memory cache of their own, separate from the cache that holds the
    // track lists.
    memoryCache = newMemoryCache(20);
    httpRequester = newHttpRequester(subtitleConverter, subtitleConverter);
    cachedRequester = httpRequester;
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    subtitleTrackRequester = newCachingRequester(memoryCache, newAsyncRequester(cachedRequester), 0x6ddd00L);
  }

  @Override
  public final void requestSubtitleTracks(String videoId, RequestCallback callback)
  {
    Preconditions.checkNotEmpty(videoId, "videoId cannot be empty");
    // videoId must be non-empty. The list requester reports to SubtitleCallbackWrapper, which sits
    // between it and the caller's callback.
    subtitleListRequester.request(videoId, new SubtitleCallbackWrapper(callback));
  }

  @Override
  public final void requestSubtitleTrack(SubtitleTrack track, RequestCallback callback)
  {
    // track must be non-null, since its videoId is read here.
    Preconditions.checkNotEmpty(track.videoId, "subtitleTrack must have videoId set");
    // The SubtitleTrack object itself is both the cache key and the input that SubtitleConverter
    // turns into a request.
    subtitleTrackRequester.request(track, callback);
  }
}
