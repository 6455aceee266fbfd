package com.ixnerex.youtube.core.outline;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;

/**
 * An outline: a part of a list made of rows. Its rows are the rows of its parts, in order; a leaf
 * outline (one view, rows of items) makes rows of its own. An outline that is not visible has no
 * rows. A change is told up the tree to the adapter that shows it.
 */
public class BaseInfoView {

  private final BaseInfoView[] parts;
  private BaseInfoView parent;
  private boolean visible = true;

  public BaseInfoView(BaseInfoView... parts) {
    this.parts = parts;
    for (BaseInfoView part : parts) {
      part.parent = this;
    }
  }

  /** The number of rows shown: none while not visible. */
  public int getCount() {
    return visible ? getRowCount() : 0;
  }

  /** The number of rows when visible. */
  protected int getRowCount() {
    int count = 0;
    for (BaseInfoView part : parts) {
      count += part.getCount();
    }
    return count;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    for (BaseInfoView part : parts) {
      int count = part.getCount();
      if (position < count) {
        return part.getView(position, convertView, parent);
      }
      position -= count;
    }
    throw new IndexOutOfBoundsException();
  }

  /** The kind of the row, which tells what views it can recycle. */
  public ItemAdapterOptions getOptions(int position) {
    for (BaseInfoView part : parts) {
      int count = part.getCount();
      if (position < count) {
        return part.getOptions(position);
      }
      position -= count;
    }
    return null;
  }

  /** Whether the list lets the user select the row as a whole. */
  public boolean isItemSelectable(int position) {
    for (BaseInfoView part : parts) {
      int count = part.getCount();
      if (position < count) {
        return part.isItemSelectable(position);
      }
      position -= count;
    }
    return false;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      notifyChanged();
    }
  }

  /** Tells the list showing this outline that its rows changed. */
  public void notifyChanged() {
    if (parent != null) {
      parent.notifyChanged();
    }
  }
}
