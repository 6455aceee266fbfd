package com.ixnerex.youtube.core.ui;

import android.app.Activity;
import android.widget.AbsListView;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.UserAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feeds page by page into an item adapter shown in a grid (comments, videos, events,
 * playlists...). The feeds given to load are read one after another; the next page is requested
 * when the user scrolls near the end of the grid, until the last feed ends. Only the entries that
 * accepts() takes are added. A failed page is shown as an error; scrolling again retries it.
 */
public class CommentsLoader implements PagedController, RequestCallback,
    AbsListView.OnScrollListener {

  /** How close to the end of the grid (in grid positions) the next page is requested. */
  private static final int LOAD_AHEAD = 2;

  public final Activity activity;
  protected final ErrorHelper errorHelper;
  private final GridContainer grid;
  private final ItemListAdapter adapter;
  private final Requester requester;
  private final RequestCallback callback;

  private GDataRequest[] requests = new GDataRequest[0];
  /** The index in requests of the feed being read. */
  private int feedIndex;
  /** The next page to request; null once the last feed has ended. */
  private GDataRequest nextRequest;
  /** The page requested and not answered yet; answers to other requests are dropped. */
  private GDataRequest pendingRequest;
  private boolean failed;
  private int totalCount;

  public CommentsLoader(Activity activity, GridContainer grid, ItemListAdapter adapter,
      Requester requester, ErrorHelper errorHelper) {
    this.activity = activity;
    this.grid = grid;
    this.adapter = adapter;
    this.requester = requester;
    this.errorHelper = errorHelper;
    this.callback = CallbackWrapper.wrap(activity, this);
    initialize();
  }

  /** Shows this loader's items in its grid again, after another loader used the same grid. */
  public void initialize() {
    grid.setAdapter(adapter);
    grid.setOnScrollListener(this);
  }

  /** Empties the grid and loads the first page of the given feeds. */
  @Override
  public void load(GDataRequest... requests) {
    stop();
    adapter.clear();
    totalCount = 0;
    failed = false;
    this.requests = requests;
    feedIndex = 0;
    nextRequest = requests.length > 0 ? requests[0] : null;
    onLoadStarted();
    loadNextPage();
  }

  /** Stops loading and empties the grid. */
  @Override
  public void clear() {
    stop();
    adapter.clear();
    totalCount = 0;
    requests = new GDataRequest[0];
    nextRequest = null;
  }

  /** Drops the page being loaded; the items stay, and scrolling requests the page again. */
  public void stop() {
    pendingRequest = null;
    setLoading(false);
  }

  /** Shows the grid loading, before the caller knows what to load. */
  public void showLoading() {
    setLoading(true);
  }

  /** The number of entries added since the last load. */
  public int getTotalCount() {
    return totalCount;
  }

  /** The user the feed being read is requested for, or null. */
  public UserAuth getUserAuth() {
    return requests.length > 0 ? requests[feedIndex].userAuth : null;
  }

  /** Whether an entry of the feed goes into the grid. */
  public boolean accepts(Object entry) {
    return true;
  }

  private void loadNextPage() {
    if (pendingRequest == null && nextRequest != null && !failed) {
      pendingRequest = nextRequest;
      setLoading(true);
      requester.request(nextRequest, callback);
    }
  }

  @Override
  public void onSuccess(Object request, Object response) {
    onPageLoaded((GDataRequest) request, (Page) response);
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    onRequestFailed((GDataRequest) request, exception);
  }

  /** Adds the accepted entries of the page and finds the next page: of this feed, or the next. */
  public void onPageLoaded(GDataRequest request, Page page) {
    if (!request.equals(pendingRequest)) {
      return;
    }
    pendingRequest = null;
    List entries = new ArrayList();
    for (Object entry : page.entries) {
      if (accepts(entry)) {
        entries.add(entry);
      }
    }
    adapter.addAll(entries);
    totalCount += entries.size();
    if (page.nextUri != null && !page.entries.isEmpty()) {
      nextRequest = GDataRequest.withUri(page.nextUri, request);
    } else if (feedIndex + 1 < requests.length) {
      nextRequest = requests[++feedIndex];
    } else {
      nextRequest = null;
    }
    setLoading(false);
    onEntriesLoaded(request, entries);
    if (nextRequest == null) {
      onLoadCompleted();
    }
  }

  public void onRequestFailed(GDataRequest request, Exception exception) {
    if (!request.equals(pendingRequest)) {
      return;
    }
    pendingRequest = null;
    failed = true;
    setLoading(false);
    errorHelper.showError(exception);
    onLoadFailed();
  }

  /** Called when load starts over. */
  protected void onLoadStarted() {
  }

  /** Called with the entries of a page that went into the grid. */
  protected void onEntriesLoaded(GDataRequest request, List entries) {
  }

  /** Called when a page fails. */
  protected void onLoadFailed() {
  }

  /** Called when the last page of the last feed is in. */
  protected void onLoadCompleted() {
  }

  private void setLoading(boolean loading) {
    if (grid instanceof PagedListView) {
      ((PagedListView) grid).setLoading(loading);
    }
  }

  /** Requests the next page once the end of the grid is in sight. */
  public void onScroll(GridContainer source, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (firstVisibleItem + visibleItemCount + LOAD_AHEAD >= totalItemCount) {
      loadNextPage();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    onScroll(grid, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  /** The user scrolling again retries a failed page. */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL && failed) {
      failed = false;
      loadNextPage();
    }
  }
}
