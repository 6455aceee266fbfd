package com.ixnerex.youtube.app;

import android.net.Uri;

import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tablet home feed of one region. As a Requester it sends the home feed's pages, the
 * signed-out feed as the region's most popular videos, and keeps the entries loaded so far for
 * the carousel.
 */
public final class FeedState implements Requester {

  private final GDataClient gdataClient;
  private final String region;
  private List<Object> carouselData = Collections.emptyList();
  private Uri nextUri;

  public FeedState(GDataClient gdataClient, String region) {
    this.gdataClient = gdataClient;
    this.region = region;
  }

  /** The entries of the pages loaded since the feed's first page, in order. */
  public synchronized List<Object> getCarouselData() {
    return carouselData;
  }

  @Override
  public void request(final Object request, final RequestCallback callback) {
    GDataRequestFactory factory = gdataClient.getRequestFactory();
    GDataRequest sent = (GDataRequest) request;
    if (region != null && sent.equals(factory.getDefaultFeedRequest())) {
      // standardfeeds/most_popular becomes standardfeeds/{region}/most_popular.
      String path = sent.uri.getEncodedPath();
      int feedName = path.lastIndexOf('/');
      sent = GDataRequest.withUri(sent.uri.buildUpon().encodedPath(path.substring(0, feedName)
          + "/" + Uri.encode(region) + path.substring(feedName)).build(), sent);
    }
    final boolean nextPage = sent.uri.equals(getNextUri());
    gdataClient.getFeedRequester().request(sent, new RequestCallback() {
      @Override
      public void onSuccess(Object sentRequest, Object response) {
        keep((Page<?>) response, nextPage);
        callback.onSuccess(request, response);
      }

      @Override
      public void onFailure(Object sentRequest, Exception exception) {
        callback.onFailure(request, exception);
      }
    });
  }

  private synchronized Uri getNextUri() {
    return nextUri;
  }

  private synchronized void keep(Page<?> page, boolean nextPage) {
    List<Object> data = new ArrayList<Object>(nextPage ? carouselData : Collections.emptyList());
    data.addAll(page.entries);
    carouselData = Collections.unmodifiableList(data);
    nextUri = page.nextUri;
  }
}
