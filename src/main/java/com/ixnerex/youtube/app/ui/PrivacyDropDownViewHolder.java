/*
 * Extends the privacy row binding with a description line for drop-down rows, looked up in
 * PrivacySpinner.descriptionIds by Privacy value.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video.Privacy;

final class PrivacyDropDownViewHolder extends PrivacyViewHolder
{

    final PrivacyAdapter adapter2;
    public TextView descriptionView;

    public PrivacyDropDownViewHolder(PrivacyAdapter adapter, View view)
    {
        super(adapter, view);
        adapter2 = adapter;
        descriptionView = (TextView)view.findViewById(R.id.description);
    }

    @Override
    public final void bind(Privacy privacy)
    {
        super.bind(privacy);
        // This is skipped when the layout has no description view. Every bound privacy needs an
        // entry in the map, because the looked-up Integer is unboxed.
        if (descriptionView != null)
        {
            descriptionView.setText(PrivacySpinner.descriptionIds.get(privacy).intValue());
        }
    }
}
