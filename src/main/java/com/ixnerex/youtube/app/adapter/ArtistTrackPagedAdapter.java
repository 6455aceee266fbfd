package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for item list models.
 * <p>
 * This adapter supports adding header and footer views of any type by means of
 * {@link ExtraItem} classes passed as header and footer items.
 */
public class ArtistTrackPagedAdapter extends ItemListAdapter {

  /**
   * Adapter positions run headers first, then model items, then footers. With 2 headers, 5 items
   * and 1 footer, positions 0-1 are headers, 2-6 are items, 7 is the footer, and getCount is 8.
   */
  private final int layoutResId;
  private final Renderer renderer;
  private final LayoutInflater inflater;
  private final List headers;
  private final List footers;

  /**
   * Counts the headers and footers whose isEnabledItem was false when they were added. Every add
   * and remove must adjust it so areAllItemsEnabled stays correct.
   */
  private int disabledCount;

  public ArtistTrackPagedAdapter(Context context, int layoutResId, Renderer renderer) {
    this.layoutResId = layoutResId;
    this.renderer =
        Preconditions.checkNotNull(renderer, "renderer can't be null");
    this.inflater = LayoutInflater.from(context);
    this.headers = new ArrayList(2);
    this.footers = new ArrayList(2);
  }

  @Override
  protected final void onItemsAdded(Iterable newItems) {
    super.onItemsAdded(newItems);
    renderer.onItemsAdded(newItems);
  }

  /**
   * Adds a header item to this adapter.
   *
   * @see #insertHeader(int, ExtraItem)
   */
  public final int addHeader(ExtraItem header) {
    return insertHeader(headers.size(), header);
  }

  /**
   * Inserts a header extra item at the specified index.
   *
   * @see #removeHeader(int)
   */
  public final int insertHeader(int index, ExtraItem header) {
    headers.add(index, header);
    disabledCount += header.isEnabledItem() ? 0 : 1;
    notifyDataSetChanged();
    return index;
  }

  /**
   * Removes a header extra item at the specified index.
   *
   * @return the removed header
   * @see #insertHeader(int, ExtraItem)
   */
  public final ExtraItem removeHeader(int index) {
    if (index >= headers.size()) {
      throw new IndexOutOfBoundsException();
    }
    ExtraItem removed = (ExtraItem) headers.remove(index);
    disabledCount -= removed.isEnabledItem() ? 0 : 1;
    notifyDataSetChanged();
    return removed;
  }

  /**
   * Adds a footer extra item to this adapter.
   *
   * @see #insertHeader(int, ExtraItem)
   */
  public final int addFooter(ExtraItem footer) {
    // The returned position is taken before the add, which makes it the new footer's own position.
    int position = getCount();
    footers.add(footer);
    disabledCount += footer.isEnabledItem() ? 0 : 1;
    notifyDataSetChanged();
    return position;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return disabledCount == 0;
  }

  @Override
  public boolean isEnabled(int position) {
    if (position < headers.size()) {
      return ((ExtraItem) headers.get(position)).isEnabledItem();
    } else {
      // A negative value means the position falls inside the model items.
      int footerIndex = position - headers.size() - super.getCount();
      if (footerIndex >= 0) {
        return ((ExtraItem) footers.get(footerIndex)).isEnabledItem();
      }
    }
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    if (position < headers.size()) {
      // it's a header
      view = ((ExtraItem) headers.get(position)).getView(position);
    } else {
      int footerIndex = position - headers.size() - super.getCount();
      if (footerIndex >= 0) {
        // it's a footer
        view = ((ExtraItem) footers.get(footerIndex)).getView(position);
      } else {
        // it's an item from the model.
        ItemRenderer itemRenderer;
        // New rows are inflated and keep their ItemRenderer in the view tag. Recycled rows reuse
        // the renderer from that tag.
        if (convertView == null) {
          view = inflater.inflate(layoutResId, parent, false /* attachToRoot */);
          itemRenderer = renderer.createRenderer(view, parent);
          view.setTag(itemRenderer);
        } else {
          view = convertView;
          itemRenderer = (ItemRenderer) convertView.getTag();
        }

        // The renderer receives the full adapter position, and getItem removes the header offset.
        itemRenderer.render(position, getItem(position));
      }
    }
    return view;
  }

  /**
   * Clears all footer extra items.
   */
  public final void clearFooters() {
    for (Object footer : footers) {
      disabledCount -= ((ExtraItem) footer).isEnabledItem() ? 0 : 1;
    }
    footers.clear();
    notifyDataSetChanged();
  }

  @Override
  public Object getItem(int position) {
    if (position < headers.size()) {
      return null;
    }
    int footerIndex = position - headers.size() - super.getCount();
    if (footerIndex < 0) {
      // For example, with 2 headers, position 2 maps to model item 0.
      return super.getItem(position - headers.size());
    }
    return null;
  }

  @Override
  public int getCount() {
    return super.getCount() + headers.size() + footers.size();
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position < headers.size()) {
      // Header and footer views get the ignore view type, so they are never recycled. A convertView
      // reaching the model branch therefore always carries an ItemRenderer tag.
      return IGNORE_ITEM_VIEW_TYPE;
    }
    int footerIndex = position - headers.size() - super.getCount();
    if (footerIndex < 0) {
      return 0;
    }
    return IGNORE_ITEM_VIEW_TYPE;
  }
}
