/*
 * Caches a privacy row's icon and label views and fills them from a Privacy value.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video.Privacy;

class PrivacyViewHolder
{

    final PrivacyAdapter adapter;
    public ImageView icon;
    public TextView label;

    public PrivacyViewHolder(PrivacyAdapter adapter, View view)
    {
        super();
        this.adapter = adapter;
        icon = (ImageView)view.findViewById(R.id.icon);
        label = (TextView)view.findViewById(R.id.label);
    }

    public void bind(Privacy privacy)
    {
        // Each view may be missing from the layout, so each is null-checked. PRIVATE gets the
        // locked icon and every other value gets the unlocked one.
        if (icon != null)
        {
            if (privacy == Privacy.PRIVATE)
            {
                icon.setImageResource(R.drawable.ic_yt_locked);
            } else
            {
                icon.setImageResource(R.drawable.ic_yt_unlocked);
            }
        }
        if (label != null)
        {
            // nameId is passed to setText as a string resource id.
            label.setText(privacy.nameId);
        }
    }
}
