/*
 * Wraps another ItemListAdapter and forwards to it only items it has not seen before. Reads, views
 * and enabled checks go straight to the target. Additions are filtered against a set of every item
 * already passed on, while removal and clear update that set along with the target.
 */
package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An item list adapter decorator that doesn't propagate duplicated items.
 */
public final class UniqueItemListAdapter extends ItemListAdapter {

  private final ItemListAdapter target;
  /**
   * Holds every item already forwarded to the target. Duplicates are judged by the items' equals
   * and hashCode.
   */
  private final HashSet seen;

  public UniqueItemListAdapter(ItemListAdapter target) {
    this.target = Preconditions.checkNotNull(target, "target cannot be null");
    this.seen = new HashSet();
  }

  @Override
  public final int getCount() {
    return target.getCount();
  }

  @Override
  public final Object getItem(int position) {
    return target.getItem(position);
  }

  @Override
  public final long getItemId(int position) {
    return target.getItemId(position);
  }

  /**
   * The set is cleared along with the target, so items that were seen before can be added again
   * afterwards.
   */
  @Override
  public final void clear() {
    seen.clear();
    target.clear();
  }

  /**
   * Keeps the first occurrence of each item in input order and passes the survivors to the target
   * in one addAll call. For example, adding a, b, a sends a and b; adding a again later sends
   * nothing.
   */
  @Override
  protected final void onItemsAdded(Iterable collection) {
    LinkedList uniqueItems = new LinkedList();
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      Object item = it.next();
      if (!seen.contains(item)) {
        seen.add(item);
        uniqueItems.add(item);
      }
    }
    // An empty list is still passed to the target when every item was a duplicate.
    target.addAll(uniqueItems);
  }

  @Override
  protected final void onItemAdded(Object object) {
    if (!seen.contains(object)) {
      seen.add(object);
      target.add(object);
    }
  }

  /**
   * A duplicate is dropped here too, so the requested position is then ignored.
   */
  @Override
  protected final void onItemAdded(int position, Object object) {
    if (!seen.contains(object)) {
      seen.add(object);
      target.add(position, object);
    }
  }

  /**
   * The item leaves the set as well, so an equal item can be added again later.
   */
  @Override
  public final void remove(Object object) {
    seen.remove(object);
    target.remove(object);
    notifyDataSetChanged();
  }

  /**
   * Removes the item only when the target holds this exact instance, compared with ==. An equal
   * but distinct object makes it return false and leaves the set unchanged.
   */
  @Override
  public final boolean removeIdentical(Object object) {
    if (seen.contains(object)) {
      for (int i = 0; i < target.getCount(); i++) {
        if (target.getItem(i) == object) {
          target.remove(object);
          seen.remove(object);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Replacing an item at a position is not supported and always throws.
   */
  @Override
  protected final void onItemSet(int position, Object item) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    return target.getView(position, convertView, parent);
  }

  @Override
  public final boolean isEmpty() {
    return target.isEmpty();
  }

  @Override
  public final boolean isEnabled(int position) {
    return target.isEnabled(position);
  }

  @Override
  public final boolean areAllItemsEnabled() {
    return target.areAllItemsEnabled();
  }

}
