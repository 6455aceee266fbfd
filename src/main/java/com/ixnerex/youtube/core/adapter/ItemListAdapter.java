package com.ixnerex.youtube.core.adapter;

import android.widget.BaseAdapter;

import com.ixnerex.youtube.core.utils.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list adapter over a list of model items. Every addition goes through a protected hook
 * (onItemAdded, onItemsAdded), which stores the items and tells the list; subclasses
 * override a hook to act on the new items, or to keep them elsewhere. Subclasses make the views.
 */
public abstract class ItemListAdapter extends BaseAdapter {

  private final List items = new ArrayList();

  /** Replaces all items. */
  public void setItems(List newItems) {
    items.clear();
    onItemsAdded(newItems);
  }

  public void add(Object item) {
    onItemAdded(item);
  }

  public void add(int position, Object item) {
    onItemAdded(position, item);
  }

  public void addAll(Collection newItems) {
    onItemsAdded(newItems);
  }

  /** Removes the first item equal to the given one. */
  public void remove(Object item) {
    if (items.remove(item)) {
      notifyDataSetChanged();
    }
  }

  /** Removes this very instance, not an equal one; false if it is not in the list. */
  public boolean removeIdentical(Object item) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) == item) {
        items.remove(i);
        notifyDataSetChanged();
        return true;
      }
    }
    return false;
  }

  /** Removes every item the filter accepts. */
  public void removeMatching(Filter filter) {
    boolean removed = false;
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      if (filter.accepts(it.next())) {
        it.remove();
        removed = true;
      }
    }
    if (removed) {
      notifyDataSetChanged();
    }
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  protected void onItemAdded(Object item) {
    items.add(item);
    notifyDataSetChanged();
  }

  protected void onItemAdded(int position, Object item) {
    items.add(position, item);
    notifyDataSetChanged();
  }

  protected void onItemsAdded(Iterable newItems) {
    for (Object item : newItems) {
      items.add(item);
    }
    notifyDataSetChanged();
  }

  /** The hook for replacing the item at a position. */
  protected void onItemSet(int position, Object item) {
    items.set(position, item);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
