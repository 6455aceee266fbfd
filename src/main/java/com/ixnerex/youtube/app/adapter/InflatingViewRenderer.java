/*
 * Supplies one row view per position: it inflates the configured layout only when there is no
 * recycled view, and otherwise hands the given view back as is.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.adapter.SingleViewRenderer;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * A base class for view renderer implementations that use {@link LayoutInflater} to create
 * the view.
 */
public abstract class InflatingViewRenderer extends SingleViewRenderer {

  private final int layoutRes;
  private final LayoutInflater inflater;

  public InflatingViewRenderer(LayoutInflater inflater, int layoutRes,
      ItemAdapterOptions options) {
    super(options);
    this.inflater =
        Preconditions.checkNotNull(inflater, "inflater cannot be null");
    this.layoutRes = layoutRes;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates without attaching to the parent, because the list attaches the returned view
    // itself. A non-null convertView is returned unchanged, never re-inflated.
    return convertView == null
        ? inflater.inflate(layoutRes, parent, false /* attachToRoot */)
        : convertView;
  }
}
