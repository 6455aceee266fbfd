package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.adapter.SingleViewRenderer;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * An adapter that provides only one view.  No data populates the view.
 */
public class SingleViewAdapter extends SingleViewRenderer
{
    private final View view;

    /**
     * Creates a new <code>SingleViewAdapter</code> instance.
     *
     * @param view the view this adapter provides. Cannot be null.
     */
    public SingleViewAdapter(View view)
    {
        // The superclass is given DEFAULT_OPTIONS.
        super(DEFAULT_OPTIONS);
        this.view = Preconditions.checkNotNull(view, "view cannot be null");
    }

    /**
     * @return the view this adapter provides.
     */
    public final View getView()
    {
        return view;
    }

    @Override
    public final View getItemView(int position, View convertView,
            ViewGroup parent)
    {
        // Every position gets the same view instance, and convertView is ignored.
        return view;
    }
}
