/*
 * Caps the count of a wrapped ListAdapter at a moving limit and passes items, ids and views
 * straight through. A DataSetObserver forwards the wrapped adapter's change and invalidation
 * events, and resets the limit whenever that adapter is empty. loadNextPage raises the limit, and
 * hasNextPage compares the shown count with what the wrapped adapter could show.
 */
package com.ixnerex.youtube.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Shows the items of another adapter page by page: the first page of firstPageSize items, each
 * next page pageSize more, never more than maxSize. Emptying the wrapped adapter starts again from
 * the first page.
 */
public final class PagingAdapter extends BaseAdapter {

  private final ListAdapter adapter;
  private final int pageSize;
  private final int maxSize;
  private final int firstPageSize;
  private int limit;

  public PagingAdapter(ListAdapter adapter, int pageSize, int maxSize, int firstPageSize) {
    this.adapter = adapter;
    this.pageSize = pageSize;
    this.maxSize = maxSize;
    this.firstPageSize = firstPageSize;
    this.limit = Math.min(firstPageSize, maxSize);
    // Forwarding the wrapped adapter's events lets the list redraw with the new count when items
    // arrive or go.
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        if (PagingAdapter.this.adapter.isEmpty()) {
          // Example: with firstPageSize 10 and maxSize 25 the limit goes back to 10, however many
          // pages were shown before.
          limit = Math.min(PagingAdapter.this.firstPageSize, PagingAdapter.this.maxSize);
        }
        notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
        notifyDataSetInvalidated();
      }
    });
  }

  public ListAdapter getWrappedAdapter() {
    return adapter;
  }

  public void loadNextPage() {
    // Example: limit 20, pageSize 10 and maxSize 25 give 25, and later calls stay at 25. The limit
    // may pass the wrapped count, so later items show as soon as they arrive.
    limit = Math.min(limit + pageSize, maxSize);
    notifyDataSetChanged();
  }

  public boolean hasNextPage() {
    // Example: 30 wrapped items, maxSize 25 and limit 20 give 20 < 25, so true; at limit 25 it
    // turns false.
    return getCount() < Math.min(adapter.getCount(), maxSize);
  }

  @Override
  public int getCount() {
    return Math.min(adapter.getCount(), limit);
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return adapter.getView(position, convertView, parent);
  }
}
