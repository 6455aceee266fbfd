/*
 * Shows the tagged child views of a FrameLayout as text rows in an AdapterView, and keeps at most
 * one of those children visible as the selection. The constructor walks the container once. Each
 * child with a non-empty tag becomes a row labelled by that tag, row positions are mapped to view
 * ids in both directions, and every child is hidden. select(id) hides the old child and shows the
 * new one, reports deselection then selection to the listener, and moves the list to the matching
 * row, or calls onSelectionCleared when the id has no row.
 */
package com.ixnerex.youtube.app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSelectorAdapter extends BaseAdapter {

    /**
     * Row labels in container order; children with null or empty tags get no row.
     */
    private final List tags;
    private final AdapterView adapterView;
    private final int itemLayout;
    private final FrameLayout container;
    protected final Map positionToId;
    /**
     * Both maps count only tagged children: with children A (tagged), B (untagged), C (tagged), C
     * sits at position 1, not 2.
     */
    protected final Map idToPosition;
    /**
     * Starts at 0, so select(0) returns at once and changes nothing.
     */
    private int selectedId;
    private SelectionListener listener;

    public static ItemSelectorAdapter create(ListView listView, int itemLayout,
                                             FrameLayout container, int defaultId) {
        ItemSelectorAdapter controller = new SingleChoiceListController(listView,
                itemLayout, container);
        // The listener is still null here, so selecting the default fires no callbacks.
        controller.select(defaultId);
        return controller;
    }

    ItemSelectorAdapter(AdapterView adapterView, int layout,
                        FrameLayout frameLayout) {
        this.adapterView = adapterView;
        itemLayout = layout;
        tags = new ArrayList();
        // The adapter is attached while still empty; the notifyDataSetChanged call after the scan
        // makes the view show the rows.
        adapterView.setAdapter(this);
        container = frameLayout;
        positionToId = new HashMap();
        idToPosition = new HashMap();
        int j = 0;
        for (int k = 0; k < frameLayout.getChildCount(); k++) {
            View view = frameLayout.getChildAt(k);
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
                positionToId.put(j, view.getId());
                idToPosition.put(view.getId(), j);
                j++;
            }
            // Every child, tagged or not, stays hidden until select shows it.
            view.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not the view ids kept in positionToId.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup convertViewParent) {
        TextView textView;
        // itemLayout must inflate to a TextView; recycled views are cast the same way.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(adapterView.getContext());
            textView = (TextView) inflater.inflate(itemLayout,
                    convertViewParent, false);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText((String) tags.get(position));
        return textView;
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final int getSelectedId() {
        return selectedId;
    }

    public final void select(int id) {
        if (id == selectedId)
            return;

        View newSelected = container.findViewById(id);
        // Ids not found under the container are ignored, and the current selection stays.
        if (newSelected == null)
            return;

        View lastSelected = container.findViewById(selectedId);
        if (lastSelected != null) {
            lastSelected.setVisibility(View.GONE);
            if (listener != null)
                listener.onItemDeselected(selectedId);
        }
        selectedId = id;
        newSelected.setVisibility(View.VISIBLE);

        // An untagged child can still be selected: it becomes visible but has no row, so
        // onSelectionCleared runs instead.
        Integer position = (Integer) idToPosition.get(selectedId);
        if (position != null)
            setSelectionAt(position);
        else
            onSelectionCleared();

        // notify listener of selection
        if (listener != null) {
            listener.onItemSelected(selectedId);
        }

    }

    /**
     * Subclasses can override how a row becomes selected; the default only moves the AdapterView
     * to it.
     */
    protected void setSelectionAt(int position) {
        adapterView.setSelection(position);
    }

    protected void onSelectionCleared() {
    }
}
