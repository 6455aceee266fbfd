package com.ixnerex.youtube.core.async;

import android.content.SharedPreferences;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.converter.http.ResponseConverter;
import com.ixnerex.youtube.core.loader.BaseLoader;
import com.ixnerex.youtube.core.utils.CacheConfig;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Builds the requester that tells a stream's length: a HEAD request for the Uri, run on the
 * executor; the response is the Content-Length as a Long.
 */
public final class ContentLengthRequesterFactory {

  private ContentLengthRequesterFactory() {
  }

  /** The preferences are not needed for this; lengths are not cached. */
  public static Requester create(Executor executor, HttpClient httpClient,
      SharedPreferences preferences, CacheConfig cacheConfig) {
    BaseLoader loader = new BaseLoader(executor, httpClient, null, cacheConfig) {
    };
    return loader.newAsyncRequester(loader.newHttpRequester(new RequestConverter() {
      @Override
      public Object convert(Object uri) {
        return new HttpHead(uri.toString());
      }
    }, new ResponseConverter() {
      @Override
      public Object convert(Object response) throws IOException, ConverterException {
        // Checks the status; a HEAD answer has no body to read.
        super.convert(response);
        Header header = ((HttpResponse) response).getFirstHeader("Content-Length");
        if (header == null) {
          throw new ConverterException("no Content-Length");
        }
        return Long.valueOf(header.getValue());
      }
    }));
  }
}
