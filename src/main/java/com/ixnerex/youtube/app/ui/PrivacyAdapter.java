/*
 * Supplies spinner rows for video privacy settings. getView binds a PrivacyViewHolder for the
 * collapsed row, and getDropDownView binds a PrivacyDropDownViewHolder, which also shows a
 * description. Both inflate through the PrivacySpinner's inflater.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.model.Video.Privacy;

import java.util.Arrays;

/**
 * Spinner adapter over every Video.Privacy value in declaration order. Rows are inflated from the
 * owning spinner's inflater.
 */
final class PrivacyAdapter extends ItemListAdapter
{

    final PrivacySpinner spinner;

    public PrivacyAdapter(PrivacySpinner spinner)
    {
        super();
        this.spinner = spinner;
        setItems(Arrays.asList(Privacy.values()));
    }

    public final View getDropDownView(int position, View view, ViewGroup parent)
    {
        PrivacyDropDownViewHolder holder;
        if (view == null)
        {
            // Inflated with a null root, so layout params from the XML root are not resolved
            // against the parent.
            view = spinner.inflater.inflate(R.layout.privacy_dropdown, null);
            holder = new PrivacyDropDownViewHolder(this, view);
            // The holder is stored in the view's tag on first inflation, so recycled views skip
            // the findViewById lookups. The cast in the else branch assumes a recycled view came
            // from this same method.
            view.setTag(holder);
        } else
        {
            holder = (PrivacyDropDownViewHolder)view.getTag();
        }
        holder.bind((Privacy)getItem(position));
        return view;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        PrivacyViewHolder holder;
        if (view == null)
        {
            view = spinner.inflater.inflate(R.layout.privacy_item, null);
            holder = new PrivacyViewHolder(this, view);
            view.setTag(holder);
        } else
        {
            holder = (PrivacyViewHolder)view.getTag();
        }
        holder.bind((Privacy)getItem(position));
        return view;
    }
}
