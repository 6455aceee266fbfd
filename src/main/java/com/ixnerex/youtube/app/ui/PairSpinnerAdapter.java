/*
 * Adapts a list of android.util.Pair entries for a spinner, showing each pair's second element as
 * text in the platform's simple spinner item layouts. Both view methods reuse a passed-in view as
 * a TextView and inflate a new one only when none is given.
 */
package com.ixnerex.youtube.app.ui;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

final class PairSpinnerAdapter extends BaseAdapter
{

    private final LayoutInflater inflater;
    private final List items;

    public PairSpinnerAdapter(LayoutInflater inflater, List items)
    {
        this.inflater = inflater;
        this.items = items;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final View getDropDownView(int position, View view, ViewGroup parent)
    {
        TextView textView;
        if (view == null)
        {
            textView = (TextView)inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        } else
        {
            textView = (TextView)view;
        }
        textView.setText((CharSequence)((Pair)items.get(position)).second);
        return textView;
    }

    public final Object getItem(int position)
    {
        // Returns the title, not the pair or its first value; FilterSpinnerController reads values
        // from its own list instead.
        return ((Pair)items.get(position)).second;
    }

    public final long getItemId(int position)
    {
        // Row ids are simply positions, so they identify an entry only while the list stays
        // unchanged.
        return (long)position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        TextView textView;
        if (view == null)
        {
            textView = (TextView)inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        } else
        {
            textView = (TextView)view;
        }
        textView.setText((CharSequence)((Pair)items.get(position)).second);
        return textView;
    }
}
