package com.ixnerex.youtube.core.outline;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.ixnerex.youtube.core.adapter.ItemAdapterContext;

/**
 * The items of a list adapter (a page adapter) as the context of a row adapter: the rows show the
 * adapter's items and views. With notifyOnChange, a change of the adapter's items redraws the
 * rows.
 */
public final class StaggeredGridItemOutline extends BaseInfoView implements ItemAdapterContext {

  private final ListAdapter adapter;

  public StaggeredGridItemOutline(ListAdapter adapter, boolean notifyOnChange) {
    this.adapter = adapter;
    if (notifyOnChange) {
      adapter.registerDataSetObserver(new DataSetObserver() {
        @Override
        public void onChanged() {
          notifyChanged();
        }

        @Override
        public void onInvalidated() {
          notifyChanged();
        }
      });
    }
  }

  @Override
  protected int getRowCount() {
    return adapter.getCount();
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    return adapter.getView(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }
}
