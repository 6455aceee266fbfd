/*
 * Builds layered requesters for loading images. An HTTP requester sits under an optional disk
 * cache and a memory cache; its output is decoded on cpuExecutor, made asynchronous, and may be
 * cached again for each output size. Two separate HTTP chains are built: bitmapRequester feeds
 * every requester made by createBitmapRequester, while requestImage uses its own chain decoded
 * with BitmapConverter(true). The constructor must assign bitmapRequester before calling
 * createBitmapRequester, because that method reads the field.
 */
package com.ixnerex.youtube.core.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.youtube.core.async.CachingRequester;
import com.ixnerex.youtube.core.async.ConvertingRequester;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.cache.BoundedCache;
import com.ixnerex.youtube.core.cache.MemoryCache;
import com.ixnerex.youtube.core.converter.http.BitmapConverter;
import com.ixnerex.youtube.core.converter.http.ResponseConverter;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;

public final class ImageLoader extends BaseLoader implements ImageClient {

  private final Requester imageRequester;
  private final Requester bitmapRequester;
  private final Requester squareBitmapRequester;
  private final Requester wideBitmapRequester;
  private final Requester squareImageRequester;
  private final Requester wideImageRequester;
  private final Requester fullSizeRequester;
  private final Requester thumbnailRequester;
  private final Executor cpuExecutor;
  private final int memoryCacheSize;
  private final int diskCacheSize;

  public static ImageLoader create(Executor networkExecutor, Executor cpuExecutor, HttpClient httpClient, String cachePath, CacheConfig cacheConfig, ImageConfig imageConfig, boolean largeCache)
  {
    Preconditions.checkNotNull(cachePath, "cachePath cannot be null");
    // largeCache selects 300 for memoryCacheSize and 100 for diskCacheSize; otherwise the values
    // are 50 and 15.
    return new ImageLoader(networkExecutor, cpuExecutor, httpClient, cachePath, cacheConfig, imageConfig, largeCache ? 300 : 50, largeCache ? 100 : 15);
  }

  private ImageLoader(Executor networkExecutor, Executor cpuExecutor, HttpClient httpClient, String cachePath, CacheConfig cacheConfig, ImageConfig imageConfig, int memoryCacheSize, int diskCacheSize)
  {
    super(networkExecutor, httpClient, cachePath, cacheConfig);
    this.cpuExecutor = Preconditions.checkNotNull(cpuExecutor, "cpu executor can't be null");
    this.memoryCacheSize = memoryCacheSize;
    this.diskCacheSize = diskCacheSize;
    ResponseConverter responseConverter = new ResponseConverter();
    MemoryCache memoryCache = newMemoryCache(this.memoryCacheSize);
    Requester httpRequester = newHttpRequester(requestConverter, responseConverter);
    Requester cachedRequester = httpRequester;
    // The disk layer is added only when the base loader has a diskCachePath. Its third argument,
    // 0x240c8400 (604800000 in decimal), differs from the 0x6ddd00 (7200000 in decimal) that the
    // memory layers receive.
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    // bitmapRequester holds, in a memory cache of size memoryCacheSize, whatever the first
    // responseConverter yields, in front of the disk-or-HTTP chain.
    bitmapRequester = newCachingRequester(memoryCache, cachedRequester, 0x6ddd00L);
    ResponseConverter imageResponseConverter = new ResponseConverter();
    BoundedCache boundedCache = newBoundedCache(this.memoryCacheSize);
    httpRequester = newHttpRequester(requestConverter, imageResponseConverter);
    cachedRequester = httpRequester;
    if (diskCachePath != null)
    {
      cachedRequester = newCachingRequester(newDiskCache(), httpRequester, 0x240c8400L);
    }
    CachingRequester responseRequester = newCachingRequester(boundedCache, cachedRequester, 0x6ddd00L);
    BitmapConverter bitmapConverter = new BitmapConverter(true);
    // requestImage's chain decodes the bounded cache's responses with BitmapConverter(true) on
    // cpuExecutor, makes them asynchronous, and keeps the decoded results in a bounded cache sized
    // by diskCacheSize, which here sizes an in-memory cache.
    imageRequester = newCachingRequester(newBoundedCache(this.diskCacheSize), newAsyncRequester(ConvertingRequester.create(responseRequester, bitmapConverter, this.cpuExecutor)), 0x6ddd00L);
    squareImageRequester = createBitmapRequester(imageConfig.width, imageConfig.centerCropSquare, true, imageConfig.squareConfig);
    wideImageRequester = createBitmapRequester(imageConfig.height, imageConfig.centerCropWide, true, imageConfig.wideConfig);
    squareBitmapRequester = createBitmapRequester(imageConfig.width, imageConfig.centerCropSquare, false, imageConfig.squareConfig);
    wideBitmapRequester = createBitmapRequester(imageConfig.height, imageConfig.centerCropWide, false, imageConfig.wideConfig);
    // The full-size requester uses the fixed size 480 with no crop and a null config, and it keeps
    // its results.
    fullSizeRequester = createBitmapRequester(480, false, true, null);
    thumbnailRequester = createBitmapRequester(imageConfig.thumbnailSize, false, true, null);
  }

  @Override
  public final void requestImage(Uri uri, RequestCallback callback)
  {
    imageRequester.request(uri, callback);
  }

  private Requester createBitmapRequester(int size, boolean centerCrop, boolean cacheResult, Bitmap.Config config)
  {
    BitmapConverter bitmapConverter = new BitmapConverter(size, centerCrop, cacheResult, config);
    // Every size-specific requester decodes from bitmapRequester, so network fetches and response
    // caching are shared across all sizes.
    Requester requester = newAsyncRequester(ConvertingRequester.create(bitmapRequester, bitmapConverter, cpuExecutor));
    // Only when cacheResult is true does the decoded bitmap get its own memory cache, sized by
    // diskCacheSize. The square and wide bitmap requesters are built with false and decode again
    // on every request.
    if (cacheResult)
    {
      requester = newCachingRequester(newMemoryCache(diskCacheSize), requester, 0x6ddd00L);
    }
    return requester;
  }

  @Override
  public final void requestSquareImage(Uri uri, RequestCallback callback)
  {
    squareImageRequester.request(uri, callback);
  }

  @Override
  public final void requestWideImage(Uri uri, RequestCallback callback)
  {
    wideImageRequester.request(uri, callback);
  }

  @Override
  public final void requestThumbnail(Uri uri, RequestCallback callback)
  {
    thumbnailRequester.request(uri, callback);
  }
}
