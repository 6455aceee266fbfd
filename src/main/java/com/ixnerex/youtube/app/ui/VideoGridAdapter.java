package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnerex.youtube.core.adapter.ItemListAdapter;

import java.util.Collection;
import java.util.List;

/**
 * Lays the items of an inner adapter out in rows of a number of columns, for a list view: each
 * row of the list holds the views the inner adapter makes for its items. The items themselves are
 * kept by the inner adapter; changes made through this adapter go to it. A tap on an item reaches
 * the click listener with a null parent and the item's position in the inner adapter.
 */
public class VideoGridAdapter extends ItemListAdapter implements View.OnClickListener {

  private final Activity activity;
  private final ItemListAdapter adapter;
  private int numColumns = 1;
  private int paddingLeft;
  private int paddingTop;
  private int paddingRight;
  private int paddingBottom;
  private int firstRowTopPadding;
  private AdapterView.OnItemClickListener onItemClickListener;

  public VideoGridAdapter(Activity activity, ItemListAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
        notifyDataSetInvalidated();
      }
    });
  }

  /** The adapter that holds the items. */
  public ItemListAdapter getAdapter() {
    return adapter;
  }

  public void setNumColumns(int numColumns) {
    this.numColumns = numColumns;
    notifyDataSetChanged();
  }

  /** The padding of each row. */
  public void setPadding(int left, int top, int right, int bottom) {
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
    notifyDataSetChanged();
  }

  /** The top padding of the first row, in place of the rows' top padding. */
  public void setFirstRowTopPadding(int padding) {
    firstRowTopPadding = padding;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  // The items are the inner adapter's.

  @Override
  public void setItems(List newItems) {
    adapter.setItems(newItems);
  }

  @Override
  public void addAll(Collection newItems) {
    adapter.addAll(newItems);
  }

  @Override
  public void remove(Object item) {
    adapter.remove(item);
  }

  @Override
  public boolean removeIdentical(Object item) {
    return adapter.removeIdentical(item);
  }

  @Override
  public void clear() {
    adapter.clear();
  }

  @Override
  protected void onItemAdded(Object item) {
    adapter.add(item);
  }

  @Override
  protected void onItemAdded(int position, Object item) {
    adapter.add(position, item);
  }

  @Override
  protected void onItemsAdded(Iterable newItems) {
    for (Object item : newItems) {
      adapter.add(item);
    }
  }

  // The list sees rows.

  @Override
  public int getCount() {
    return (adapter.getCount() + numColumns - 1) / numColumns;
  }

  /** The first item of the row. */
  @Override
  public Object getItem(int row) {
    return adapter.getItem(row * numColumns);
  }

  @Override
  public boolean isEnabled(int row) {
    return false;
  }

  @Override
  public View getView(int row, View convertView, ViewGroup parent) {
    LinearLayout rowView = (LinearLayout) convertView;
    if (rowView == null || rowView.getChildCount() != numColumns) {
      rowView = new LinearLayout(activity);
      rowView.setOrientation(LinearLayout.HORIZONTAL);
      for (int i = 0; i < numColumns; i++) {
        FrameLayout cell = new FrameLayout(activity);
        cell.setOnClickListener(this);
        rowView.addView(cell, new LinearLayout.LayoutParams(0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      }
    }
    rowView.setPadding(paddingLeft, row == 0 ? firstRowTopPadding : paddingTop, paddingRight,
        paddingBottom);
    boolean reuse = adapter.getViewTypeCount() == 1;
    for (int i = 0; i < numColumns; i++) {
      FrameLayout cell = (FrameLayout) rowView.getChildAt(i);
      int position = row * numColumns + i;
      if (position < adapter.getCount()) {
        View oldView = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
        View itemView = adapter.getView(position, reuse ? oldView : null, cell);
        if (itemView != oldView) {
          cell.removeAllViews();
          cell.addView(itemView);
        }
        cell.setTag(position);
        cell.setVisibility(View.VISIBLE);
      } else {
        cell.setTag(null);
        cell.setVisibility(View.INVISIBLE);
      }
    }
    return rowView;
  }

  @Override
  public void onClick(View cell) {
    Integer position = (Integer) cell.getTag();
    if (onItemClickListener != null && position != null) {
      onItemClickListener.onItemClick(null, cell, position, adapter.getItemId(position));
    }
  }
}
