/*
 * Runs GDataClient against a FeedServer that is started before each test and stopped after it. The
 * client gets an executor that runs each task on the calling thread, so a request has called back
 * by the time it returns and its Result can be read right away. Requests come from the client's
 * GDataRequestFactory. Most tests read a feed or record, change it through the client, and read
 * again to see the change; others check the HTTP error the server returns.
 */
package com.ixnerex.youtube.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.GDataRequestFactory.StandardFeed;
import com.ixnerex.youtube.core.async.GDataRequestFactory.TimeFilter;
import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class GDataClientTest {

  /**
   * The signed-in user for most calls; its token is accepted by the server, unlike the tokens used
   * below to test rejections.
   */
  private static final UserAuth ANN = new UserAuth("ann@example.com", "ann", "tok-ann", null);

  private FeedServer server;
  private GDataClient client;
  private GDataRequestFactory factory;

  @Before
  public void setUp() throws Exception {
    server = FeedServer.start(0, null);
    // Runs each task at once on the caller's thread, so the client's callbacks happen before
    // request() returns.
    Executor direct = new Executor() {
      @Override
      public void execute(Runnable command) {
        command.run();
      }
    };
    // The client's base URI is the local server's, so every request in these tests goes to it.
    client = new GDataClient(direct, new DefaultHttpClient(), Uri.parse(server.baseUri()),
        new SystemCacheConfig());
    factory = client.getRequestFactory();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Holds what the (synchronous) client reported. */
  private static final class Result implements RequestCallback {
    Object request;
    Object response;
    Exception error;

    @Override
    public void onSuccess(Object request, Object response) {
      this.request = request;
      this.response = response;
    }

    @Override
    public void onFailure(Object request, Exception exception) {
      this.request = request;
      this.error = exception;
    }

    /**
     * Returns the response and turns a reported failure into a test failure; a Result that was
     * never called back gives null.
     */
    Object get() {
      if (error != null) {
        throw new AssertionError(error);
      }
      return response;
    }
  }

  /**
   * Relies on the direct executor: the callback has already run when request() returns.
   */
  private static Object read(Requester requester, GDataRequest request) {
    Result result = new Result();
    requester.request(request, result);
    return result.get();
  }

  /**
   * Reads one page through the video requester and keeps the ids in feed order.
   */
  private List<String> videoIds(GDataRequest request) {
    List<String> ids = new ArrayList<String>();
    for (Object video : (Page<?>) read(client.getVideoRequester(), request)) {
      ids.add(((Video) video).id);
    }
    return ids;
  }

  @Test
  public void searchPagesThroughNextLinksToTheEnd() {
    // The 2 passed here acts as the page size: the 3 matching videos come back across 2 pages.
    GDataRequest request = factory.createRequest(
        factory.createSearchRequest("travel", TimeFilter.ALL_TIME).uri, 2);
    List<Video> videos = new ArrayList<Video>();
    int pages = 0;
    while (request != null) {
      Page<?> page = (Page<?>) read(client.getSearchRequester(), request);
      pages++;
      for (Object video : page) {
        videos.add((Video) video);
      }
      // A page without a next link ends the loop; otherwise the next request is built from the
      // next URI and the current request.
      request = page.nextUri == null ? null : GDataRequest.withUri(page.nextUri, request);
    }
    assertEquals(2, pages);
    List<String> ids = new ArrayList<String>();
    for (Video video : videos) {
      ids.add(video.id);
    }
    assertEquals(3, ids.size());
    assertTrue(ids.containsAll(Arrays.asList("annlisbon01", "annkyoto002", "annalps3d01")));
    Video alps = videos.get(ids.indexOf("annalps3d01"));
    assertEquals("The Alps in 3D", alps.title);
    assertEquals("ann", alps.owner);
    assertEquals(Video.ThreeDSource.DECLARED, alps.threeDSource);
    // The 3D video must carry 5 streams, at least one of them 3D at 720p.
    assertEquals(5, alps.streams.size());
    boolean has3d720 = false;
    for (Stream stream : alps.streams) {
      has3d720 |= stream.is3D && stream.quality == Stream.Quality.STREAM_720P;
    }
    assertTrue(has3d720);
  }

  @Test
  public void standardFeedKeepsTheCategoryAndTime() {
    // Without a region and over all time, three videos come back in the server's order;
    // restricting to a region and this week leaves one.
    assertEquals(Arrays.asList("benbread002", "benpasta001", "bencurry003"),
        videoIds(factory.createStandardFeed(StandardFeed.MOST_VIEWED, "Howto", null,
            TimeFilter.ALL_TIME)));
    assertEquals(Arrays.asList("benpasta001"), videoIds(factory.createStandardFeed(
        StandardFeed.MOST_VIEWED, "Howto", "US", TimeFilter.THIS_WEEK)));
  }

  @Test
  public void signedInFeedsNeedAKnownTokenAndAUsername() {
    // The watch-later feed for the accepted token lists three videos in order.
    assertEquals(Arrays.asList("benbread002", "evestars01", "devsolder02"),
        videoIds(factory.getWatchLaterRequest(ANN)));

    // An unknown token is refused with HTTP 401.
    Result unknown = new Result();
    client.getWatchLaterRequester().request(factory.getWatchLaterRequest(
        new UserAuth("x@example.com", null, "tok-nobody", null)), unknown);
    assertEquals(401, ((GDataResponseException) unknown.error).getStatusCode());

    Result noUsername = new Result();
    // An account with no username gets a sign-up-required error when its profile is loaded.
    client.loadUserProfile(new UserAuth("fay@example.com", null, "tok-fay", null), noUsername);
    assertTrue(((GDataResponseException) noUsername.error).containsYouTubeSignupRequiredError());
  }

  /**
   * Counts the user's playlists, asking for up to 10 on one page.
   */
  private int playlistCount() {
    return ((Page<?>) read(client.getPlaylistsRequester(),
        factory.getPlaylistsRequest(ANN, 10))).entries.size();
  }

  @Test
  public void playlistChangesShowInTheNextRead() {
    assertEquals(2, playlistCount());
    // Creates a playlist and adds one video through its content URI, so the next listing counts 3
    // instead of 2.
    Result created = new Result();
    client.createPlaylist("Road trips", false, ANN, created);
    Playlist playlist = (Playlist) created.get();
    client.addToPlaylist(playlist.contentUri, "benpasta001", ANN, new Result());
    assertEquals(3, playlistCount());

    Result loaded = new Result();
    client.loadPlaylist(playlist.contentUri, ANN, loaded);
    assertEquals("Road trips", ((Playlist) loaded.get()).title);
    // size reflects the single video added.
    assertEquals(1, ((Playlist) loaded.get()).size);
    assertEquals(Arrays.asList("benpasta001"),
        videoIds(factory.createRequest(playlist.contentUri, ANN)));

    // Deletion uses the edit URI, not the content URI, and brings the count back to 2.
    client.deletePlaylist(playlist.editUri, ANN, new Result());
    assertEquals(2, playlistCount());
  }

  @Test
  public void subscriptionChangesShowInTheNextLookup() {
    Result before = new Result();
    // A user with no subscription to the channel gets an empty Optional, not an error.
    client.findSubscription(ANN, "dev", before);
    assertNull(((Optional<?>) before.get()).get());

    client.subscribe("dev", ANN, new Result());
    Result found = new Result();
    client.findSubscription(ANN, "dev", found);
    Subscription subscription = (Subscription) ((Optional<?>) found.get()).get();
    assertEquals("Dev Lab", subscription.title);

    // Removal goes through the edit URI of the subscription the lookup just returned.
    client.deleteSubscription(subscription.editUri, ANN, new Result());
    Result after = new Result();
    client.findSubscription(ANN, "dev", after);
    assertNull(((Optional<?>) after.get()).get());
  }

  @Test
  public void commentRatingAndDeleteShowInTheNextRead() {
    Result video = new Result();
    client.requestVideo("devsolder02", video);
    Video solder = (Video) video.get();
    // The comments page starts empty, so the added comment is the first entry on the next read.
    assertTrue(((Page<?>) read(client.getCommentRequester(),
        factory.commentsRequest(solder.commentsUri))).entries.isEmpty());

    client.addComment(solder.commentsUri, ANN, "Very clear, thanks.", new Result());
    Page<?> comments = (Page<?>) read(client.getCommentRequester(),
        factory.commentsRequest(solder.commentsUri));
    assertEquals("Very clear, thanks.", ((Comment) comments.entries.get(0)).content);
    assertEquals("ann", ((Comment) comments.entries.get(0)).author);

    // A like raises likesCount by one over the value read before it.
    client.rateVideo("devsolder02", true, ANN, new Result());
    Result rated = new Result();
    client.requestVideo("devsolder02", rated);
    assertEquals(solder.likesCount + 1, ((Video) rated.get()).likesCount);

    Result own = new Result();
    // The user's own video is read with credentials and deleted through its edit URI. After that a
    // read gives 404 and the uploads feed no longer lists it.
    client.requestVideo("annunlist01", ANN, own);
    client.deleteVideo(((Video) own.get()).editUri, ANN, new Result());
    Result gone = new Result();
    client.requestVideo("annunlist01", ANN, gone);
    assertEquals(404, ((GDataResponseException) gone.error).getStatusCode());
    assertFalse(videoIds(factory.getUploadsRequest(ANN)).contains("annunlist01"));
  }
}
