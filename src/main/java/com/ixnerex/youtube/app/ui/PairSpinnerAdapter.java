package com.ixnerex.youtube.app.ui;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over a list of Pair objects that shows each pair's second element as text. The
 * list is kept as passed, not copied.
 */
final class PairSpinnerAdapter extends BaseAdapter
{

    private final LayoutInflater inflater;
    private final List items;

    public PairSpinnerAdapter(LayoutInflater layoutinflater, List list)
    {
        inflater = layoutinflater;
        items = list;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        if (view == null)
        {
            textview = (TextView)inflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewgroup, false);
        } else
        {
            textview = (TextView)view;
        }
        // A recycled view is always given the new title, so stale text never remains.
        textview.setText((CharSequence)((Pair)items.get(i)).second);
        return textview;
    }

    /**
     * Returns the title, not the enum value; callers needing the value read the pair's first
     * element.
     */
    public final Object getItem(int i)
    {
        return ((Pair)items.get(i)).second;
    }

    public final long getItemId(int i)
    {
        // The position doubles as the id.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        if (view == null)
        {
            textview = (TextView)inflater.inflate(android.R.layout.simple_spinner_item, viewgroup, false);
        } else
        {
            textview = (TextView)view;
        }
        textview.setText((CharSequence)((Pair)items.get(i)).second);
        return textview;
    }
}
