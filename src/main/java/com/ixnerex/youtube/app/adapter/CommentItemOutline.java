package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemAdapterContext;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.utils.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a paged feed list. load() reads the feeds of its requests one after another, page
 * by page, keeping the entries the filter accepts. The first firstPageSize items are shown, each
 * loadMore() shows pageSize more, up to maxSize; pages are requested while fewer items are loaded
 * than are to be shown. Each row is inflated from the row layout and rendered by the renderer.
 * The listener hears the loading state.
 */
public final class CommentItemOutline extends BaseInfoView
    implements ItemAdapterContext, RequestCallback {

  private final LayoutInflater inflater;
  private final int rowLayout;
  private final Renderer renderer;
  private final Requester requester;
  private final ErrorHelper errorHelper;
  private final RequestCallback callback;
  private final int pageSize;
  private final int maxSize;
  private final int firstPageSize;
  private final ItemAdapterOptions options;
  private final List<Object> items = new ArrayList<Object>();

  private CommentItemListener listener;
  private Filter filter;
  private GDataRequest[] requests;
  /** The index in requests of the feed being read. */
  private int requestIndex;
  /** The next page to request; null when every feed is read. */
  private GDataRequest nextRequest;
  /** The request sent and not answered yet; answers to other requests are stale. */
  private GDataRequest pendingRequest;
  private GDataRequest failedRequest;
  private int limit;

  public CommentItemOutline(Activity activity, int rowLayout, Renderer renderer,
      Requester requester, ErrorHelper errorHelper, int pageSize, int maxSize, int firstPageSize,
      ItemAdapterOptions options) {
    this.inflater = LayoutInflater.from(activity);
    this.rowLayout = rowLayout;
    this.renderer = renderer;
    this.requester = requester;
    this.errorHelper = errorHelper;
    this.callback = CallbackWrapper.wrap(activity, this);
    this.pageSize = pageSize;
    this.maxSize = maxSize;
    this.firstPageSize = firstPageSize;
    this.options = options;
    this.limit = Math.min(firstPageSize, maxSize);
  }

  public void setListener(CommentItemListener listener) {
    this.listener = listener;
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  /** Empties the list for a load that follows. */
  public void prepare() {
    reset();
    listener.showLoading();
  }

  public void load(GDataRequest[] requests) {
    reset();
    this.requests = requests;
    requestIndex = 0;
    nextRequest = requests.length > 0 ? requests[0] : null;
    fetchIfNeeded();
  }

  public void clear() {
    reset();
    listener.showError();
  }

  /** Shows the next page of items, loading it first when needed. */
  public void loadMore() {
    limit = Math.min(limit + pageSize, maxSize);
    notifyChanged();
    fetchIfNeeded();
  }

  /** Sends the request that failed again. */
  public void reload() {
    if (failedRequest != null) {
      fetch(failedRequest);
    }
  }

  /** Puts an item into the list, shown in addition to those shown. */
  public void insert(int position, Object item) {
    items.add(position, item);
    limit++;
    notifyChanged();
  }

  private void reset() {
    items.clear();
    requests = null;
    nextRequest = null;
    pendingRequest = null;
    failedRequest = null;
    limit = Math.min(firstPageSize, maxSize);
    notifyChanged();
  }

  private void fetchIfNeeded() {
    if (pendingRequest != null) {
      return;
    }
    if (items.size() < limit && nextRequest != null) {
      fetch(nextRequest);
    } else if (items.isEmpty()) {
      listener.showEmpty();
    } else if (limit < maxSize && (items.size() > limit || nextRequest != null)) {
      listener.hideLoading();
    } else {
      listener.showError();
    }
  }

  private void fetch(GDataRequest request) {
    pendingRequest = request;
    failedRequest = null;
    listener.showLoading();
    requester.request(request, callback);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    if (!request.equals(pendingRequest)) {
      return;
    }
    pendingRequest = null;
    Page<?> page = (Page<?>) response;
    List<Object> added = new ArrayList<Object>();
    for (Object entry : page.entries) {
      if (filter == null || filter.accepts(entry)) {
        added.add(entry);
      }
    }
    items.addAll(added);
    renderer.onItemsAdded(added);
    if (page.nextUri != null) {
      nextRequest = GDataRequest.withUri(page.nextUri, (GDataRequest) request);
    } else if (++requestIndex < requests.length) {
      nextRequest = requests[requestIndex];
    } else {
      nextRequest = null;
    }
    notifyChanged();
    fetchIfNeeded();
  }

  @Override
  public void onFailure(Object request, Exception exception) {
    if (!request.equals(pendingRequest)) {
      return;
    }
    pendingRequest = null;
    failedRequest = (GDataRequest) request;
    listener.showMessage(errorHelper.getErrorMessage(exception), true);
  }

  @Override
  protected int getRowCount() {
    return Math.min(items.size(), limit);
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(rowLayout, parent, false);
      view.setTag(renderer.createRenderer(view, parent));
    }
    ((ItemRenderer) view.getTag()).render(position, items.get(position));
    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }

  @Override
  public ItemAdapterOptions getOptions(int position) {
    return options;
  }
}
