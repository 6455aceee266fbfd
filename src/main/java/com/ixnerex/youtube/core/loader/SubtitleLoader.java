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

/**
 * Loads subtitle track lists and single tracks, each through its own memory, optional disk and
 * network chain.
 */
public final class SubtitleLoader extends BaseLoader
  implements SubtitleSource
{
  private final Requester subtitleListRequester;
  private final Requester subtitleTrackRequester;

  public SubtitleLoader(Executor executor, HttpClient httpclient, ConverterFactory converterfactory, String cachePath, CacheConfig cacheconfig)
  {
    super(executor, httpclient, converterfactory, cachePath, cacheconfig);
    JsonConverter jsonconverter = new JsonConverter(this.converterFactory);
    MemoryCache memorycache = newMemoryCache(20);
    Requester httpRequester = newHttpRequester(jsonconverter, jsonconverter);
    Requester cachedRequester = httpRequester;
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    // The async stage sits below the memory cache, so memory hits do not go through it; each chain
    // holds 20 entries in memory.
    subtitleListRequester = newCachingRequester(memorycache, newAsyncRequester(cachedRequester), 0x6ddd00L);
    SubtitleConverter subtitleconverter = new SubtitleConverter(this.converterFactory);
    memorycache = newMemoryCache(20);
    httpRequester = newHttpRequester(subtitleconverter, subtitleconverter);
    cachedRequester = httpRequester;
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    subtitleTrackRequester = newCachingRequester(memorycache, newAsyncRequester(cachedRequester), 0x6ddd00L);
  }

  @Override
  public final void requestSubtitleTracks(String s, RequestCallback requestcallback)
  {
    Preconditions.checkNotEmpty(s, "videoId cannot be empty");
    // The list request goes through the wrapper rather than straight to the caller's callback.
    SubtitleCallbackWrapper callbackwrapper = new SubtitleCallbackWrapper(requestcallback);
    subtitleListRequester.request(s, callbackwrapper);
  }

  @Override
  public final void requestSubtitleTrack(SubtitleTrack subtitletrack, RequestCallback requestcallback)
  {
    // subtitletrack must be non-null, since its videoId is read here.
    Preconditions.checkNotEmpty(subtitletrack.videoId, "subtitleTrack must have videoId set");
    subtitleTrackRequester.request(subtitletrack, requestcallback);
  }
}
