package com.ixnerex.youtube.core.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.ixnerex.youtube.core.async.GDataPrimaryCacheRequester;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.GDataSecondaryCacheRequester;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.RequestCoalescer;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.cache.Cache;
import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.converter.ResponseConverter;
import com.ixnerex.youtube.core.converter.http.AtomConverter;
import com.ixnerex.youtube.core.converter.http.CategoryListConverter;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.CacheConfig;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The client of the feed server. Its requesters take a {@link GDataRequest} and answer a
 * {@link Page} of the feed's model objects (Video, Playlist, Subscription, Event, LiveEvent,
 * Comment; Channel for channel searches) or one entry; its calls read one thing or change the
 * user's data. Reads are kept in memory and equal reads in flight are sent once; every change
 * that succeeds empties those caches, so the next read shows it. Answers come on the executor's
 * thread, or at once on the calling thread when cached. Every callback gets the GDataRequest that
 * was sent; a failure of the server is a GDataResponseException.
 */
public class GDataClient extends BaseLoader {

  private static final String NAMESPACES = " xmlns='http://www.w3.org/2005/Atom'"
      + " xmlns:yt='http://gdata.ixnerex.com/schemas/2007'";

  private final GDataRequestFactory requestFactory;
  private final ClearableCache feedCache;
  private final ClearableCache entryCache;
  /** Pages of any feed. */
  private final Requester feedRequester;
  /** Single entries: videos and user profiles. */
  private final Requester entryRequester;
  private final Requester channelRequester;
  private final Requester playlistRequester;
  private final Requester usernameRequester;
  private final Requester categoriesRequester;
  private final Requester changeRequester;

  public GDataClient(Executor executor, HttpClient httpClient, Uri baseUri,
      CacheConfig cacheConfig) {
    super(executor, httpClient, null, cacheConfig);
    requestFactory = new GDataRequestFactory(baseUri);
    feedCache = new ClearableCache(newMemoryCache(60));
    entryCache = new ClearableCache(newMemoryCache(100));
    feedRequester = new RequestCoalescer(new GDataPrimaryCacheRequester(feedCache,
        reader(new AtomConverter(AtomConverter.Form.ENTRIES))));
    entryRequester = new RequestCoalescer(new GDataSecondaryCacheRequester(entryCache,
        reader(new AtomConverter(AtomConverter.Form.ENTRIES))));
    channelRequester = reader(new AtomConverter(AtomConverter.Form.CHANNELS));
    playlistRequester = reader(new AtomConverter(AtomConverter.Form.PLAYLIST));
    usernameRequester = reader(new AtomConverter(AtomConverter.Form.USERNAMES));
    categoriesRequester = reader(new CategoryListConverter());
    changeRequester = newAsyncRequester(newHttpRequester(new ChangeConverter(),
        new AtomConverter(AtomConverter.Form.ENTRIES)));
  }

  private Requester reader(ResponseConverter responseConverter) {
    return newAsyncRequester(newHttpRequester(new ReadConverter(), responseConverter));
  }

  public GDataRequestFactory getRequestFactory() {
    return requestFactory;
  }

  // Requesters of feed pages. Each takes a GDataRequest from the factory (a signed-in user's
  // feed carries the user's auth) and answers a Page of the entries' model objects.

  public Requester getPageRequester() {
    return feedRequester;
  }

  public Requester getAuthenticatedPageRequester() {
    return feedRequester;
  }

  public Requester getRequester() {
    return feedRequester;
  }

  public Requester getAuthenticatedRequester() {
    return feedRequester;
  }

  public Requester getVideoRequester() {
    return feedRequester;
  }

  public Requester getSearchRequester() {
    return feedRequester;
  }

  public Requester getFeedRequester() {
    return feedRequester;
  }

  public Requester getRelatedVideosRequester() {
    return feedRequester;
  }

  public Requester getUploadsRequester() {
    return feedRequester;
  }

  public Requester getFavoritesRequester() {
    return feedRequester;
  }

  public Requester getWatchLaterRequester() {
    return feedRequester;
  }

  public Requester getWatchHistoryRequester() {
    return feedRequester;
  }

  public Requester getChannelFeedRequester() {
    return feedRequester;
  }

  /** The videos of a playlist. */
  public Requester getPlaylistRequester() {
    return feedRequester;
  }

  /** A user's playlists. */
  public Requester getPlaylistsRequester() {
    return feedRequester;
  }

  public Requester getSubscriptionsRequester() {
    return feedRequester;
  }

  public Requester getActivityRequester() {
    return feedRequester;
  }

  public Requester getLiveEventsRequester() {
    return feedRequester;
  }

  public Requester getCommentRequester() {
    return feedRequester;
  }

  /** Channel searches: a Page of Channel. */
  public Requester getChannelRequester() {
    return channelRequester;
  }

  /** One user profile entry: a UserProfile. */
  public Requester getProfileRequester() {
    return entryRequester;
  }

  /** The client needs no setup before a request; kept for the callers that ask for one. */
  public void prepare() {
  }

  // Reads of one thing

  /** A Video. */
  public void requestVideo(String videoId, RequestCallback callback) {
    entryRequester.request(requestFactory.videoRequest(videoId, null), callback);
  }

  /** A Video, as the user sees it (the user's private videos open too). */
  public void requestVideo(String videoId, UserAuth userAuth, RequestCallback callback) {
    entryRequester.request(requestFactory.videoRequest(videoId, userAuth), callback);
  }

  /** A UserProfile, by its profile URI (such as a video's ownerUri). */
  public void requestUserProfile(Uri profileUri, RequestCallback callback) {
    entryRequester.request(GDataRequest.fromUri(profileUri), callback);
  }

  /** A UserProfile, by username. */
  public void requestUserProfile(String username, RequestCallback callback) {
    entryRequester.request(requestFactory.userProfileRequest(username), callback);
  }

  /** The signed-in user's own UserProfile. */
  public void loadUserProfile(UserAuth userAuth, RequestCallback callback) {
    entryRequester.request(requestFactory.userProfileRequest(userAuth), callback);
  }

  /** A Playlist, from its videos feed URI (Playlist.contentUri). */
  public void loadPlaylist(Uri playlistUri, RequestCallback callback) {
    loadPlaylist(playlistUri, null, callback);
  }

  /** A Playlist as the user sees it (the user's private playlists open too). */
  public void loadPlaylist(Uri playlistUri, UserAuth userAuth, RequestCallback callback) {
    playlistRequester.request(requestFactory.createRequest(playlistUri, userAuth, 0), callback);
  }

  public void loadPlaylistById(String playlistId, RequestCallback callback) {
    loadPlaylist(requestFactory.playlistUri(playlistId), null, callback);
  }

  /**
   * The category list: a List of CategoryListConverter.Entry, with labels for the language;
   * CategoryListConverter.convert picks those of a country.
   */
  public void requestCategories(String language, String country, RequestCallback callback) {
    categoriesRequester.request(requestFactory.categoriesRequest(language + "-" + country),
        callback);
  }

  /** A Page of the Events of the channels the user follows. */
  public void requestSubscriptionActivity(UserAuth userAuth, RequestCallback callback) {
    feedRequester.request(requestFactory.activityFeedRequest(userAuth), callback);
  }

  /** A Page of the new Videos of the channels the user follows. */
  public void requestSubscriptionVideos(UserAuth userAuth, RequestCallback callback) {
    feedRequester.request(requestFactory.channelFeedRequest(userAuth), callback);
  }

  /** The first Page of the user's watch later Videos. */
  public void requestWatchLater(UserAuth userAuth, RequestCallback callback) {
    feedRequester.request(requestFactory.getWatchLaterRequest(userAuth), callback);
  }

  /**
   * An Optional of the user's Subscription to the channel, empty when the user does not follow
   * it; the subscriptions feed is read page by page until it is found.
   */
  public void findSubscription(UserAuth userAuth, final String username,
      final RequestCallback callback) {
    final GDataRequest first = requestFactory.createRequest(
        requestFactory.getSubscriptionsRequest(userAuth).uri, userAuth, 50);
    feedRequester.request(first, new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        Page<?> page = (Page<?>) response;
        for (Object entry : page) {
          Subscription subscription = (Subscription) entry;
          if (subscription.channelUri != null
              && username.equalsIgnoreCase(subscription.channelUri.getLastPathSegment())) {
            callback.onSuccess(first, new Optional<Subscription>(subscription));
            return;
          }
        }
        if (page.nextUri == null) {
          callback.onSuccess(first, new Optional<Subscription>(null));
        } else {
          feedRequester.request(GDataRequest.withUri(page.nextUri, first), this);
        }
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        callback.onFailure(first, exception);
      }
    });
  }

  /**
   * A List of up to three free usernames like the hint; the hint itself comes first when it is
   * free. The request's URI holds the hint as its {@code hint} parameter.
   */
  public void suggestUsernames(String hint, RequestCallback callback) {
    usernameRequester.request(requestFactory.usernameSuggestionsRequest(hint), callback);
  }

  // Changes. Each answers the new or changed entry (null for a delete).

  /** Gives an account without a username its username; answers its UserProfile. */
  public void createUsername(String username, UserAuth userAuth, RequestCallback callback) {
    change("PUT", requestFactory.userProfileRequest(userAuth),
        "<yt:username>" + TextUtils.htmlEncode(username) + "</yt:username>", callback);
  }

  /** Answers the new Comment. */
  public void addComment(Uri commentsUri, UserAuth userAuth, String text,
      RequestCallback callback) {
    change("POST", GDataRequest.fromUri(commentsUri, userAuth),
        "<content>" + TextUtils.htmlEncode(text) + "</content>", callback);
  }

  /** Answers the Video with its new counts. */
  public void rateVideo(String videoId, boolean like, UserAuth userAuth,
      RequestCallback callback) {
    change("POST", requestFactory.ratingsRequest(videoId, userAuth),
        "<yt:rating value='" + (like ? "like" : "dislike") + "'/>", callback);
  }

  /** Reports a video; reason is a complaint term such as SPAM. Answers the Video. */
  public void flagVideo(String videoId, String reason, UserAuth userAuth,
      RequestCallback callback) {
    change("POST", requestFactory.complaintsRequest(videoId, userAuth),
        "<summary>" + TextUtils.htmlEncode(reason) + "</summary><category scheme='"
            + "http://gdata.ixnerex.com/schemas/2007/complaint-reasons.cat' term='"
            + TextUtils.htmlEncode(reason) + "'/>", callback);
  }

  /** Answers the new Playlist. */
  public void createPlaylist(String title, boolean isPublic, UserAuth userAuth,
      RequestCallback callback) {
    Uri playlistsUri = requestFactory.getPlaylistsRequest(userAuth, 1).uri;
    change("POST", GDataRequest.fromUri(playlistsUri.buildUpon().clearQuery().build(), userAuth),
        "<title>" + TextUtils.htmlEncode(title) + "</title>" + (isPublic ? "" : "<yt:private/>"),
        callback);
  }

  /** Appends a video to a playlist (by its videos feed URI); answers the playlist's new Video. */
  public void addToPlaylist(Uri playlistUri, String videoId, UserAuth userAuth,
      RequestCallback callback) {
    change("POST", GDataRequest.fromUri(playlistUri, userAuth), videoBody(videoId), callback);
  }

  public void addFavorite(String videoId, UserAuth userAuth, RequestCallback callback) {
    change("POST", requestFactory.getFavoritesRequest(userAuth), videoBody(videoId), callback);
  }

  public void addToWatchLater(String videoId, UserAuth userAuth, RequestCallback callback) {
    change("POST", requestFactory.getWatchLaterRequest(userAuth), videoBody(videoId), callback);
  }

  /** Follows a channel; answers the new Subscription (400 when already subscribed). */
  public void subscribe(String username, UserAuth userAuth, RequestCallback callback) {
    change("POST", requestFactory.getSubscriptionsRequest(userAuth),
        "<category scheme='http://gdata.ixnerex.com/schemas/2007/subscriptiontypes.cat'"
            + " term='channel'/><yt:username>" + TextUtils.htmlEncode(username)
            + "</yt:username>", callback);
  }

  /**
   * Uploads a video to the user's uploads feed: the entry with the metadata and the video's bytes
   * in one multipart/related POST. The category is a category term; keywords are comma-separated.
   * Answers the new Video, still processing.
   */
  public void uploadVideo(Uri uploadsUri, String title, String description, String category,
      String keywords, Video.Privacy privacy, HttpEntity video, UserAuth userAuth,
      RequestCallback callback) {
    change("POST", GDataRequest.fromUri(uploadsUri, userAuth),
        "<media:group xmlns:media='http://search.yahoo.com/mrss/'><media:title>"
            + TextUtils.htmlEncode(title) + "</media:title><media:description>"
            + TextUtils.htmlEncode(description) + "</media:description><media:category>"
            + TextUtils.htmlEncode(category) + "</media:category><media:keywords>"
            + TextUtils.htmlEncode(keywords) + "</media:keywords>"
            + (privacy == Video.Privacy.PRIVATE ? "<yt:private/>" : "") + "</media:group>"
            + (privacy == Video.Privacy.UNLISTED
                ? "<yt:accessControl action='list' permission='denied'/>" : ""), video, callback);
  }

  // Deletes, each by the edit URI of the entry (Video.editUri, Playlist.editUri, ...)

  public void deleteVideo(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deletePlaylist(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deletePlaylistEntry(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deleteSubscription(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void removeFavorite(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void removeFromWatchLater(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void removeFromWatchHistory(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    delete(editUri, userAuth, callback);
  }

  private void delete(Uri editUri, UserAuth userAuth, RequestCallback callback) {
    change("DELETE", GDataRequest.fromUri(editUri, userAuth), null, callback);
  }

  private static String videoBody(String videoId) {
    return "<id>" + TextUtils.htmlEncode(videoId) + "</id>";
  }

  /** Sends a change; when it succeeds the caches are emptied before the callback hears of it. */
  private void change(String method, final GDataRequest request, String entryContent,
      final RequestCallback callback) {
    change(method, request, entryContent, null, callback);
  }

  /** With a video, the body is multipart/related: the entry, then the video. */
  private void change(String method, final GDataRequest request, String entryContent,
      HttpEntity video, final RequestCallback callback) {
    String body = entryContent == null ? null
        : "<entry" + NAMESPACES + ">" + entryContent + "</entry>";
    changeRequester.request(new Change(method, request, body, video), new RequestCallback() {
      @Override
      public void onSuccess(Object change, Object response) {
        feedCache.clear();
        entryCache.clear();
        callback.onSuccess(request, response);
      }

      @Override
      public void onFailure(Object change, Exception exception) {
        callback.onFailure(request, exception);
      }
    });
  }

  private static void authorize(HttpRequestBase httpRequest, UserAuth userAuth) {
    if (userAuth != null && userAuth.authToken != null) {
      httpRequest.setHeader("Authorization", "Bearer " + userAuth.authToken);
    }
  }

  /** A GDataRequest becomes a GET, with the user's token when it has a user. */
  private static final class ReadConverter implements RequestConverter {
    @Override
    public Object convert(Object request) {
      GDataRequest gdataRequest = (GDataRequest) request;
      HttpGet get = new HttpGet(gdataRequest.uri.toString());
      authorize(get, gdataRequest.userAuth);
      return get;
    }
  }

  /**
   * A change to send: the method, the target and the user, the Atom entry (if any) and a video
   * to upload (if any).
   */
  private static final class Change {
    final String method;
    final GDataRequest request;
    final String body;
    final HttpEntity video;

    Change(String method, GDataRequest request, String body, HttpEntity video) {
      this.method = method;
      this.request = request;
      this.body = body;
      this.video = video;
    }
  }

  private static final class ChangeConverter implements RequestConverter {
    @Override
    public Object convert(Object request) throws ConverterException {
      Change change = (Change) request;
      String uri = change.request.uri.toString();
      HttpRequestBase httpRequest;
      if (change.method.equals("DELETE")) {
        httpRequest = new HttpDelete(uri);
      } else {
        HttpEntityEnclosingRequestBase withBody =
            change.method.equals("PUT") ? new HttpPut(uri) : new HttpPost(uri);
        try {
          if (change.video != null) {
            withBody.setEntity(new UploadEntity(change.body.getBytes("UTF-8"), change.video));
          } else {
            ByteArrayEntity entity = new ByteArrayEntity(change.body.getBytes("UTF-8"));
            entity.setContentType("application/atom+xml; charset=UTF-8");
            withBody.setEntity(entity);
          }
        } catch (UnsupportedEncodingException e) {
          throw new ConverterException(e);
        }
        httpRequest = withBody;
      }
      authorize(httpRequest, change.request.userAuth);
      return httpRequest;
    }
  }

  /** A multipart/related body: the Atom entry, then the video's bytes. */
  private static final class UploadEntity extends AbstractHttpEntity {
    private static final String BOUNDARY = "upload-part-boundary";
    private final byte[] head;
    private final byte[] tail;
    private final HttpEntity video;

    UploadEntity(byte[] entry, HttpEntity video) throws UnsupportedEncodingException {
      this.video = video;
      String type = video.getContentType() == null ? "application/octet-stream"
          : video.getContentType().getValue();
      byte[] start = ("--" + BOUNDARY + "\r\nContent-Type: application/atom+xml; charset=UTF-8"
          + "\r\n\r\n").getBytes("UTF-8");
      byte[] middle = ("\r\n--" + BOUNDARY + "\r\nContent-Type: " + type + "\r\n\r\n")
          .getBytes("UTF-8");
      head = new byte[start.length + entry.length + middle.length];
      System.arraycopy(start, 0, head, 0, start.length);
      System.arraycopy(entry, 0, head, start.length, entry.length);
      System.arraycopy(middle, 0, head, start.length + entry.length, middle.length);
      tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
      setContentType("multipart/related; boundary=\"" + BOUNDARY + "\"");
    }

    @Override
    public boolean isRepeatable() {
      return false;
    }

    /** Unknown (-1, sent chunked) when the video's length is unknown. */
    @Override
    public long getContentLength() {
      long length = video.getContentLength();
      return length < 0 ? -1 : head.length + length + tail.length;
    }

    @Override
    public InputStream getContent() {
      throw new UnsupportedOperationException();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
      out.write(head);
      video.writeTo(out);
      out.write(tail);
    }

    @Override
    public boolean isStreaming() {
      return false;
    }
  }

  /** A cache that can drop everything it holds. */
  private static final class ClearableCache implements Cache {
    private final Cache target;
    private final Set<Object> keys = new HashSet<Object>();

    ClearableCache(Cache target) {
      this.target = target;
    }

    @Override
    public Object get(Object key) {
      return target.get(key);
    }

    @Override
    public synchronized void put(Object key, Object value) {
      keys.add(key);
      target.put(key, value);
    }

    @Override
    public synchronized void remove(Object key) {
      keys.remove(key);
      target.remove(key);
    }

    synchronized void clear() {
      for (Object key : keys) {
        target.remove(key);
      }
      keys.clear();
    }
  }
}
