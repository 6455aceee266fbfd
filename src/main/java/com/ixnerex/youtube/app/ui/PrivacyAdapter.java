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

    public PrivacyAdapter(PrivacySpinner privacyspinner)
    {
        super();
        spinner = privacyspinner;
        setItems(Arrays.asList(Privacy.values()));
    }

    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        PrivacyDropDownViewHolder privacydropdownviewholder;
        if (view == null)
        {
            // Inflated without a parent. The holder is stored in the tag so a recycled view skips
            // the findViewById lookups.
            view = spinner.inflater.inflate(R.layout.privacy_dropdown, null);
            privacydropdownviewholder = new PrivacyDropDownViewHolder(this, view);
            view.setTag(privacydropdownviewholder);
        } else
        {
            // A recycled drop-down view must come from this method, since its tag is cast to the
            // drop-down holder type.
            privacydropdownviewholder = (PrivacyDropDownViewHolder)view.getTag();
        }
        privacydropdownviewholder.bind((Privacy)getItem(i));
        return view;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        PrivacyViewHolder privacyviewholder;
        if (view == null)
        {
            view = spinner.inflater.inflate(R.layout.privacy_item, null);
            privacyviewholder = new PrivacyViewHolder(this, view);
            view.setTag(privacyviewholder);
        } else
        {
            privacyviewholder = (PrivacyViewHolder)view.getTag();
        }
        privacyviewholder.bind((Privacy)getItem(i));
        return view;
    }
}
