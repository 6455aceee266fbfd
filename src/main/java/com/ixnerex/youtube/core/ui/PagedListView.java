package com.ixnerex.youtube.core.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list that a loader fills page by page, with a status row below it: a spinner while a page
 * loads, and a message (the empty text once a load found nothing, or one the screen shows).
 */
public class PagedListView extends LinearLayout implements GridContainer {

  private final AbsListView list;
  private final ProgressBar progress;
  private final TextView status;
  private ListAdapter adapter;
  private String emptyText;
  private String message;
  private boolean loading;
  /** Whether a load ended since the adapter was set, so that an empty list means no items. */
  private boolean loaded;

  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      updateStatus();
    }
  };

  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    list = createList(context);
    addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    progress = new ProgressBar(context);
    LayoutParams progressParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    progressParams.gravity = Gravity.CENTER_HORIZONTAL;
    addView(progress, progressParams);
    status = new TextView(context);
    status.setGravity(Gravity.CENTER);
    int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
    status.setPadding(padding, padding, padding, padding);
    addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    updateStatus();
  }

  /** The list inside; a grid in {@link PagedGridView}. */
  protected AbsListView createList(Context context) {
    return new ListView(context);
  }

  public AbsListView getListView() {
    return list;
  }

  /** Adds a view above the items, which scrolls with them. */
  public void addHeader(View header) {
    ((ListView) list).addHeaderView(header);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    this.adapter = adapter;
    loaded = false;
    list.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerDataSetObserver(observer);
    }
    updateStatus();
  }

  @Override
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    list.setOnItemClickListener(listener);
  }

  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    list.setOnScrollListener(listener);
  }

  /** The text shown when a load ends with no items. */
  public void setEmptyText(int resId) {
    emptyText = getContext().getString(resId);
    updateStatus();
  }

  /** Shows a message below the items until the next page loads. */
  public void showMessage(String message) {
    this.message = message;
    updateStatus();
  }

  /** Shows or hides the spinner; a new load drops the message. */
  public void setLoading(boolean loading) {
    if (loading) {
      message = null;
    } else if (this.loading) {
      loaded = true;
    }
    this.loading = loading;
    updateStatus();
  }

  private void updateStatus() {
    progress.setVisibility(loading ? VISIBLE : GONE);
    String text = message;
    if (text == null && !loading && loaded && adapter != null && adapter.isEmpty()) {
      text = emptyText;
    }
    status.setText(text);
    status.setVisibility(text != null ? VISIBLE : GONE);
  }
}
