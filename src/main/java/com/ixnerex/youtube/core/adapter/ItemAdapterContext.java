package com.ixnerex.youtube.core.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items a {@link BaseItemAdapter} lays out in rows: their number, each item and its view.
 */
public interface ItemAdapterContext {

  int getCount();

  Object getItem(int position);

  View getItemView(int position, View convertView, ViewGroup parent);
}
