package com.ixnerex.youtube.app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout params for custom action bar views. A gravity of -1 means none is set.
 */
public class SupportActionBar$LayoutParams extends ViewGroup.MarginLayoutParams
{
    public int gravity = -1;

    public SupportActionBar$LayoutParams(int width, int height)
    {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The gravity defaults to vertically centred on the left.
        this.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    public SupportActionBar$LayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                            com.ixnerex.youtube.Styleable.actionBarLayout);
        // Gravity comes from the first actionBarLayout attribute, or -1 when absent. The array is
        // recycled right after it is read.
        this.gravity = attributes.getInt(0, -1);
        attributes.recycle();
    }

    public SupportActionBar$LayoutParams(ViewGroup.LayoutParams source)
    {
        // Gravity stays -1 here, because plain layout params carry none.
        super(source);
    }

    private SupportActionBar$LayoutParams(int width, int height, int gravity)
    {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.gravity = gravity;
    }

    /**
     * The view is sized WRAP_CONTENT by MATCH_PARENT and uses the given gravity.
     */
    public SupportActionBar$LayoutParams(int gravity)
    {
        this(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
    }
}
