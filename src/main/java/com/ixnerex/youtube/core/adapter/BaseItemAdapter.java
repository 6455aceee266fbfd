package com.ixnerex.youtube.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.outline.BaseInfoView;

/**
 * An outline that lays the items of its context out in rows of a number of columns: row r holds
 * the items from getRowStart(r) up to getRowEnd(r). A context that is an outline itself tells its
 * changes through this one.
 */
public abstract class BaseItemAdapter extends BaseInfoView {

  protected final ItemAdapterContext adapter;
  private final ItemAdapterOptions options;
  private final int columnCount;

  protected BaseItemAdapter(ItemAdapterContext context, ItemAdapterOptions options,
      int columnCount) {
    super(context instanceof BaseInfoView
        ? new BaseInfoView[] {(BaseInfoView) context} : new BaseInfoView[0]);
    this.adapter = context;
    this.options = options;
    this.columnCount = columnCount;
  }

  /** The view of row {@code position}. */
  public abstract View getItemView(int position, View convertView, ViewGroup parent);

  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  public int getColumnCount() {
    return columnCount;
  }

  public int getRowStart(int row) {
    return row * columnCount;
  }

  public int getRowEnd(int row) {
    return Math.min(getRowStart(row) + columnCount, adapter.getCount());
  }

  @Override
  protected int getRowCount() {
    return (adapter.getCount() + columnCount - 1) / columnCount;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }

  @Override
  public ItemAdapterOptions getOptions(int position) {
    return options;
  }

  @Override
  public boolean isItemSelectable(int position) {
    return true;
  }
}
