package com.ixnerex.youtube.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnerex.youtube.core.outline.BaseInfoView;

import java.util.Arrays;

/**
 * A list adapter whose rows are the rows of its sections, one section after another. A change in
 * any outline of a section redraws the list. Rows of the same {@link ItemAdapterOptions} share
 * recycled views.
 */
public class ContentAdapter extends BaseAdapter {

  private BaseInfoView[] sections = new BaseInfoView[0];
  private BaseInfoView root = new Root(sections);
  /** The view type count the list read; options made later are not recycled. */
  private int viewTypeCount;

  public void addSection(BaseInfoView section) {
    BaseInfoView[] newSections = Arrays.copyOf(sections, sections.length + 1);
    newSections[sections.length] = section;
    setSections(newSections);
  }

  protected void setSections(BaseInfoView... newSections) {
    sections = newSections;
    root = new Root(newSections);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return root.getCount();
  }

  /** Rows stand for no model item. */
  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return root.getView(position, convertView, parent);
  }

  /** One type per options made so far; the list reads it once, when the adapter is set. */
  @Override
  public int getViewTypeCount() {
    viewTypeCount = Math.max(1, ItemAdapterOptions.count());
    return viewTypeCount;
  }

  @Override
  public int getItemViewType(int position) {
    ItemAdapterOptions options = root.getOptions(position);
    if (options == null || options == SingleViewRenderer.DEFAULT_OPTIONS
        || options.viewType >= viewTypeCount) {
      return IGNORE_ITEM_VIEW_TYPE;
    }
    return options.viewType;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return root.isItemSelectable(position);
  }

  /** The top of the outline tree: a change below redraws the list. */
  private final class Root extends BaseInfoView {

    Root(BaseInfoView... sections) {
      super(sections);
    }

    @Override
    public void notifyChanged() {
      notifyDataSetChanged();
    }
  }
}
