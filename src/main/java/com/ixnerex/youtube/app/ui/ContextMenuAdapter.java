/*
 * Backs a list-style menu in which each row shows a title, an optional subtitle and an icon. Items
 * are added through addItem and stored in a map keyed by their position. getView binds them to
 * rows through a ContextMenuViewHolder kept in each row's tag. Rows are inflated with the owning
 * WatchLaterMenu's inflater, so the owner must have that inflater set before the list asks for
 * views.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.googlemobile.common.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

final class ContextMenuAdapter extends BaseAdapter
{
    /**
     * Keys run from 0 to n-1 because addItem keys each new entry by the count before insertion.
     * getItem and getView look items up by that boxed position.
     */
    private final Map items;
    final WatchLaterMenu owner;

    public ContextMenuAdapter(WatchLaterMenu owner)
    {
        this.owner = owner;
        this.items = new HashMap();
    }

    /**
     * Appends an item at the next position and returns that position. For example, with two items
     * stored under keys 0 and 1, the new item gets key 2 and getCount becomes 3.
     * notifyDataSetChanged makes an attached list redraw. The icon id is always boxed here, so
     * items added this way never take the no-icon branch in getView.
     */
    public final int addItem(String title, String subtitle, int iconResource)
    {
        int i = getCount();
        this.items.put(Integer.valueOf(i), new ContextMenuItem(this, title, subtitle, Integer.valueOf(iconResource)));
        notifyDataSetChanged();
        return i;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int position)
    {
        return this.items.get(Integer.valueOf(position));
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContextMenuViewHolder holder;
        // A recycled row already carries its holder as its tag, so child views are looked up once
        // per inflated row rather than on every bind.
        if(convertView == null)
        {
            // The layout depends on the device check. Both layouts are read through the same
            // holder ids, and any id a layout lacks leaves that holder field null, which the bind
            // steps below skip.
            int res = Util.isS2Device() ? R.layout.s2_contextual_menu_item_layout : R.layout.contextual_menu_item_layout;
            convertView = owner.inflater.inflate(res, null);
            holder = new ContextMenuViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ContextMenuViewHolder)convertView.getTag();
        }
        ContextMenuItem item = (ContextMenuItem)items.get(Integer.valueOf(position));
        if(item == null)
        {
            convertView = null;
        } else
        {
            if(holder.primaryText != null)
                if(!StringUtil.isNullOrEmpty(item.title))
                {
                    holder.primaryText.setText(item.title);
                    // A null or empty title is GONE, so it takes up no space at all.
                    holder.primaryText.setVisibility(View.VISIBLE);
                } else
                {
                    holder.primaryText.setText(null);
                    holder.primaryText.setVisibility(View.GONE);
                }
            if(holder.secondaryText != null)
                if(!StringUtil.isNullOrEmpty(item.subtitle))
                {
                    holder.secondaryText.setText(item.subtitle);
                    holder.secondaryText.setVisibility(View.VISIBLE);
                } else
                {
                    holder.secondaryText.setText(null);
                    holder.secondaryText.setVisibility(View.GONE);
                }
            if(holder.icon != null)
                if (item.iconResource != null)
                {
                    holder.icon.setImageResource(item.iconResource);
                    holder.icon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.icon.setImageBitmap(null);
                    holder.icon.setVisibility(View.GONE);
                }
        }
        return convertView;
    }
}
