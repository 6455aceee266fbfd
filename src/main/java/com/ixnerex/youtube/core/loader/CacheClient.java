/*
 * Fetches artist bundles and music video lookups from the server as JSON, each through a chain
 * that turns the id into an HttpGet, runs it on the executor and parses the answer. Bundles pass
 * through a caching stage whose store is a WritingCache, so each stored bundle also goes to an
 * ArtistBundleWriter together with the shared musicVideoCache. Lookups fill that same cache with
 * timestamped entries, and a single-video lookup reads it first, so both paths follow one two-hour
 * freshness rule.
 */
package com.ixnerex.youtube.core.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.Timestamped;
import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.cache.CacheWriter;
import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.converter.http.ResponseConverter;
import com.ixnerex.youtube.core.model.ArtistBundle;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.utils.CacheConfig;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The music service: an artist's bundle (the artist's tape, a mix tape and related artists) and
 * which videos are music videos, as JSON from the server. Bundles are kept for two hours, and every
 * music video of a kept bundle answers a single music video lookup without the network.
 */
public class CacheClient extends BaseLoader {

  /**
   * 2 * 60 * 60 * 1000 = 7,200,000 ms. It is the time to live of the artist caching stage and the
   * age limit of musicVideoCache entries.
   */
  private static final long TTL_MILLIS = 2 * 60 * 60 * 1000L;

  private final Uri baseUri;
  /** videoId to Timestamped MusicVideo. */
  private final Cache musicVideoCache;
  private final Requester artistRequester;
  private final Requester musicVideosRequester;

  public CacheClient(Executor executor, HttpClient httpClient, Uri baseUri,
      CacheConfig cacheConfig) {
    // No disk cache path is given, so this client keeps its caches in memory only.
    super(executor, httpClient, null, cacheConfig);
    // The converters read baseUri through CacheClient.this when a request is converted, not when
    // they are built.
    this.baseUri = baseUri;
    // Holds up to 500 entries, shared by the bundle writer and requestMusicVideos.
    musicVideoCache = newMemoryCache(500);
    // The stage order is cache check, then a hop to the executor, then HTTP and JSON parsing; the
    // bundle cache holds up to 20 artists.
    artistRequester = newCachingRequester(
        new WritingCache(newMemoryCache(20), new ArtistBundleWriter(), musicVideoCache),
        newAsyncRequester(newHttpRequester(new RequestConverter() {
          @Override
          public Object convert(Object artistId) {
            // appendEncodedPath keeps "artist" as it is, and appendPath encodes the id as one path
            // segment.
            return new HttpGet(CacheClient.this.baseUri.buildUpon()
                .appendEncodedPath("artist").appendPath((String) artistId).build().toString());
          }
        }, new ArtistBundleConverter())),
        TTL_MILLIS);
    // This chain has no caching stage; requestMusicVideos stores the results itself.
    musicVideosRequester = newAsyncRequester(newHttpRequester(new RequestConverter() {
      @Override
      public Object convert(Object videoIds) {
        // The ids are joined with commas into one query parameter, so ["abc", "def"] gives the
        // value "abc,def".
        return new HttpGet(CacheClient.this.baseUri.buildUpon().appendEncodedPath("music/videos")
            .appendQueryParameter("ids", TextUtils.join(",", (List<?>) videoIds))
            .build().toString());
      }
    }, new MusicVideosConverter()));
  }

  /** The artist's ArtistBundle. */
  public void requestArtist(String artistId, RequestCallback callback) {
    artistRequester.request(artistId, callback);
  }

  /** An Optional of the video's MusicVideo, empty when it is no music video. */
  public void requestMusicVideo(final String videoId, final RequestCallback callback) {
    Timestamped cached = (Timestamped) musicVideoCache.get(videoId);
    // An entry stored at t answers until t + 7,199,999 ms; from t + 7,200,000 it goes back to the
    // network. requestMusicVideos stores only the videos the server returns, so other ids always
    // go to the network.
    if (cached != null && cacheConfig.currentMillis() - cached.timestamp < TTL_MILLIS) {
      // A hit answers at once on the calling thread.
      callback.onSuccess(videoId, new Optional<Object>(cached.element));
      return;
    }
    requestMusicVideos(Collections.singletonList(videoId), new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        List<?> musicVideos = (List<?>) response;
        // The caller gets its videoId as the request, not the one-element list, and an empty
        // answer becomes an empty Optional.
        callback.onSuccess(videoId,
            new Optional<Object>(musicVideos.isEmpty() ? null : musicVideos.get(0)));
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        callback.onFailure(videoId, exception);
      }
    });
  }

  /** The List of MusicVideo among the video ids (the others are left out). */
  public void requestMusicVideos(List<String> videoIds, final RequestCallback callback) {
    musicVideosRequester.request(videoIds, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        // One timestamp covers the whole batch. The entries are stored before the callback runs,
        // so a lookup made from the callback finds them.
        long now = cacheConfig.currentMillis();
        for (Object musicVideo : (List<?>) response) {
          musicVideoCache.put(((MusicVideo) musicVideo).videoId, new Timestamped(musicVideo, now));
        }
        callback.onSuccess(request, response);
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        callback.onFailure(request, exception);
      }
    });
  }

  private static JSONObject object(HttpEntity entity) throws IOException, ConverterException {
    try {
      return new JSONObject(json(entity));
    } catch (JSONException e) {
      throw new ConverterException(e);
    }
  }

  private static String json(HttpEntity entity) throws IOException {
    // A missing entity becomes "", which the JSON parsers reject, so it fails as a
    // ConverterException.
    return entity == null ? "" : org.apache.http.util.EntityUtils.toString(entity, "UTF-8");
  }

  private static List<MusicVideo> musicVideos(JSONArray array) throws JSONException {
    List<MusicVideo> musicVideos = new ArrayList<MusicVideo>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject video = array.getJSONObject(i);
      // Every field is required; one video without a field fails the whole list.
      musicVideos.add(new MusicVideo(video.getString("videoId"), video.getString("trackId"),
          video.getString("trackName"), video.getString("artistId"),
          video.getString("artistName"), video.getInt("duration")));
    }
    return musicVideos;
  }

  private static final class ArtistBundleConverter extends ResponseConverter {
    @Override
    protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
      // The bundle needs the arrays related, artistTape and mixTape; a missing one fails the
      // conversion.
      JSONObject bundle = object(entity);
      try {
        List<ArtistBundle.Related> related = new ArrayList<ArtistBundle.Related>();
        JSONArray relatedArray = bundle.getJSONArray("related");
        for (int i = 0; i < relatedArray.length(); i++) {
          JSONObject artist = relatedArray.getJSONObject(i);
          related.add(new ArtistBundle.Related(artist.getString("id"), artist.getString("name")));
        }
        return new ArtistBundle(musicVideos(bundle.getJSONArray("artistTape")),
            musicVideos(bundle.getJSONArray("mixTape")), related);
      } catch (JSONException e) {
        throw new ConverterException(e);
      }
    }
  }

  private static final class MusicVideosConverter extends ResponseConverter {
    @Override
    protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
      try {
        return musicVideos(new JSONArray(json(entity)));
      } catch (JSONException e) {
        throw new ConverterException(e);
      }
    }
  }

  /** Runs a CacheWriter into another cache on every put. */
  private static final class WritingCache implements Cache {
    private final Cache target;
    private final CacheWriter writer;
    private final Cache written;

    WritingCache(Cache target, CacheWriter writer, Cache written) {
      this.target = target;
      this.writer = writer;
      this.written = written;
    }

    @Override
    public Object get(Object key) {
      return target.get(key);
    }

    @Override
    public void put(Object key, Object value) {
      target.put(key, value);
      // The writer runs after the target holds the value. remove does not undo what the writer put
      // into the written cache.
      writer.write(key, value, written);
    }

    @Override
    public void remove(Object key) {
      target.remove(key);
    }
  }
}
