package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.CachingRequester;
import com.ixnerex.youtube.core.async.ConvertingRequester;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.cache.BoundedCache;
import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.cache.MemoryCache;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.converter.ResponseConverter;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Filter;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

/**
 * The parts loaders build their request chains from: HTTP requesters, caches in memory and on
 * disk, caching stages with a time to live, and stages that move work to the network executor.
 */
public abstract class BaseLoader {

  /** The default HTTP request converter: a Uri or a String URL becomes an HttpGet. */
  protected final RequestConverter requestConverter = new RequestConverter() {
    @Override
    public Object convert(Object request) {
      return new HttpGet(request.toString());
    }
  };

  protected final Executor executor;
  protected final HttpClient httpClient;
  protected final ConverterFactory converterFactory;
  /** Where newDiskCache keeps its files; null for no disk cache. */
  protected final String diskCachePath;
  protected final CacheConfig cacheConfig;

  protected BaseLoader(Executor executor, HttpClient httpClient, String cachePath,
      CacheConfig cacheConfig) {
    this(executor, httpClient, null, cachePath, cacheConfig);
  }

  protected BaseLoader(Executor executor, HttpClient httpClient, ConverterFactory converterFactory,
      String cachePath, CacheConfig cacheConfig) {
    this.executor = executor;
    this.httpClient = httpClient;
    this.converterFactory = converterFactory;
    this.diskCachePath = cachePath;
    this.cacheConfig = cacheConfig;
  }

  public MemoryCache newMemoryCache(int maxSize) {
    return new MemoryCache(maxSize);
  }

  public BoundedCache newBoundedCache(int maxSize) {
    return new BoundedCache(maxSize);
  }

  /** A cache of files under diskCachePath; it keeps only values that Java can serialize. */
  public Cache newDiskCache() {
    return new DiskCache(new File(diskCachePath));
  }

  /**
   * Converts the request to an HttpUriRequest, executes it with the HttpClient on the calling
   * thread and converts the HttpResponse; failures of any step reach the callback.
   */
  public Requester newHttpRequester(RequestConverter requestConverter,
      ResponseConverter responseConverter) {
    return new HttpRequester(httpClient, requestConverter, responseConverter);
  }

  /** Answers from the cache while an entry is younger than ttlMillis by the cacheConfig clock. */
  public CachingRequester newCachingRequester(Cache cache, Requester target, long ttlMillis) {
    return new CachingRequester(cache, target, cacheConfig, ttlMillis) {
      @Override
      protected Filter createFilter(Object request, Object response) {
        return null;
      }
    };
  }

  /** Sends each request to the target from the executor. */
  public Requester newAsyncRequester(final Requester target) {
    return new Requester() {
      @Override
      public void request(final Object request, final RequestCallback callback) {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            target.request(request, callback);
          }
        });
      }
    };
  }

  private static final class HttpRequester extends ConvertingRequester {

    private final HttpClient httpClient;

    HttpRequester(HttpClient httpClient, RequestConverter requestConverter,
        ResponseConverter responseConverter) {
      super(requestConverter, responseConverter);
      this.httpClient = httpClient;
    }

    @Override
    protected void doRequest(Object request, RequestCallback callback) {
      try {
        // The response is converted inline, inside onSuccess, while its connection is open.
        callback.onSuccess(request, httpClient.execute((HttpUriRequest) request));
      } catch (IOException e) {
        callback.onFailure(request, e);
      }
    }
  }

  /** One file per key, named by the MD5 of the key's string form. */
  private static final class DiskCache implements Cache {

    private final File dir;

    DiskCache(File dir) {
      this.dir = dir;
      dir.mkdirs();
    }

    @Override
    public Object get(Object key) {
      File file = file(key);
      if (!file.exists()) {
        return null;
      }
      try {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
          return in.readObject();
        } finally {
          in.close();
        }
      } catch (IOException e) {
        L.warn("disk cache read failed: " + e);
      } catch (ClassNotFoundException e) {
        L.warn("disk cache read failed: " + e);
      }
      return null;
    }

    @Override
    public synchronized void put(Object key, Object value) {
      File file = file(key);
      File temp = new File(file.getPath() + ".tmp");
      try {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp));
        try {
          out.writeObject(value);
        } finally {
          out.close();
        }
        temp.renameTo(file);
      } catch (IOException e) {
        L.warn("disk cache write failed: " + e);
        temp.delete();
      }
    }

    @Override
    public void remove(Object key) {
      file(key).delete();
    }

    private File file(Object key) {
      try {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.toString().getBytes("UTF-8"));
        return new File(dir, String.format("%032x", new BigInteger(1, digest)));
      } catch (NoSuchAlgorithmException e) {
        throw new IllegalStateException(e);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
