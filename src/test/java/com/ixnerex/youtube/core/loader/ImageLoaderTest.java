/*
 * Checks that an image loader fetches a PNG from a local HTTP server once, decodes it into a
 * bitmap, and answers a second request for the same URI with the very same bitmap without calling
 * the server again. A loopback HttpServer counts how often it is hit. Both executors run tasks on
 * the calling thread, so each request has finished when the next line runs. The disk cache lives
 * in a temporary folder that belongs to the test.
 */
package com.ixnerex.youtube.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The server is bound to port 0 in the test, so the operating system picks a free port, and the
   * URI is built from that port.
   */
  private HttpServer server;

  @After
  public void tearDown() {
    // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
    server.stop(0);
  }

  @Test
  public void imageIsFetchedDecodedAndThenServedFromTheCache() throws Exception {
    // An 8x6 image of one colour gives a size and a pixel to compare after the round trip. The
    // quality of 100 has no effect on PNG, which is lossless.
    Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    red.compress(Bitmap.CompressFormat.PNG, 100, png);
    final byte[] bytes = png.toByteArray();
    // The handler runs on the server's own thread, not the test's, so the hit count is kept in an
    // atomic.
    final AtomicInteger hits = new AtomicInteger();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/img.png", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        hits.incrementAndGet();
        // The length is known in advance, so the response is sent with a fixed length, and closing
        // the body ends the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
      }
    });
    server.start();
    // Runs each task on the caller's thread, so callbacks have already fired when the asserts read
    // the results.
    Executor direct = new Executor() {
      @Override
      public void execute(Runnable command) {
        command.run();
      }
    };
    ImageLoader loader = ImageLoader.create(direct, direct, new DefaultHttpClient(),
        folder.getRoot().getPath(), new SystemCacheConfig(), new ImageConfig(4, 4, 2, true, false), false);
    Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/img.png");

    // The second request for the same URI has to come from the cache: the asserts expect the
    // identical bitmap object and one server hit.
    Result first = new Result();
    loader.requestImage(uri, first);
    Result second = new Result();
    loader.requestImage(uri, second);

    assertEquals(8, first.bitmap.getWidth());
    assertEquals(6, first.bitmap.getHeight());
    // Pixel (3, 3) lies inside the 8x6 image, so it must have kept the red colour.
    assertEquals(Color.RED, first.bitmap.getPixel(3, 3));
    assertSame(first.bitmap, second.bitmap);
    assertEquals(1, hits.get());
  }

  /**
   * Keeps the bitmap from onSuccess. A failure is rethrown as an AssertionError, so the test fails
   * inside the callback instead of later on a null bitmap.
   */
  private static final class Result implements RequestCallback {
    Bitmap bitmap;

    @Override
    public void onSuccess(Object request, Object response) {
      bitmap = (Bitmap) response;
    }

    @Override
    public void onFailure(Object request, Exception exception) {
      throw new AssertionError(exception);
    }
  }
}
