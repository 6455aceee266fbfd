package com.ixnerex.youtube.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.outline.BaseInfoView;

/**
 * An outline of one row, whose view the subclass makes in getItemView. Rows with
 * {@link #DEFAULT_OPTIONS} keep a view of their own, which the list never recycles.
 */
public abstract class SingleViewRenderer extends BaseInfoView {

  public static final ItemAdapterOptions DEFAULT_OPTIONS = new ItemAdapterOptions("SingleView");

  private final ItemAdapterOptions options;

  protected SingleViewRenderer(ItemAdapterOptions options) {
    this.options = options;
  }

  public abstract View getItemView(int position, View convertView, ViewGroup parent);

  @Override
  protected int getRowCount() {
    return 1;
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
