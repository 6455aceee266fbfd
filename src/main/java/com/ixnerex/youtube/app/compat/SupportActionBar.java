package com.ixnerex.youtube.app.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.utils.Util;

/**
 * Action bar API shared by the native wrapper on API 11+ and the compat bar below it. The menu
 * callbacks return true unless a subclass overrides them.
 */
public abstract class SupportActionBar
{
    /**
     * Returns a {@code SupportActionBar} instance associated with an activity.
     * 
     * <p>Below API 11 the {@code activity} must implement {@code SupportActionBarProvider} in order to retrieve an action bar. 
     * 
     * @param activity the activity (must not be null)
     * @return an action bar (not guaranteed to be non-null)
     */
    public static SupportActionBar forActivity(Activity activity)
    {
        // A provider takes priority over the native bar, even on API 11 and above.
        if (activity instanceof SupportActionBarProvider)
        {
            return ((SupportActionBarProvider)activity).getSupportActionBar();
        }
        
        // no support action bar available, check for native one
        
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            return fromNativeActionBar(activity);
        }
        else
        {
            // Below API 11 with no provider there is no bar to return.
            throw new UnsupportedOperationException(
                    "support action bar not available for " +
                    activity.getClass().getCanonicalName());
        }
    }

    /**
     * Returns a {@code SupportActionBar} instance associated with an activity.
     * 
     * @param activity the activity (must implement {@code SupportActionBarActivity} below API 11).
     * @return an action bar (not guaranteed to be non-null)
     */
    public static SupportActionBar forActivityCompat(Activity activity)
    {
        // Unlike forActivity, this ignores any provider. Below API 11 it builds a new
        // CompatActionBar on every call.
        SupportActionBar actionBar = null;

        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            actionBar = fromNativeActionBar(activity);
        }
        else
        {
            if (activity instanceof SupportActionBarActivity)
            {
                actionBar = new CompatActionBar(activity);
            }
            else
            {
                throw new IllegalArgumentException("sdk < 11 should implement SupportActionBarActivity");
            }
        }

        return actionBar;
    }

    /**
     * Returns null when the activity's window has no native action bar.
     */
    private static SupportActionBar fromNativeActionBar(Activity activity)
    {
        ActionBar actionBar = activity.getActionBar();

        if (actionBar == null)
        {
            return null;
        }
        else
        {
            return new HoneycombActionBar(actionBar);
        }
    }

    /**
     * Called with the activity's action menu when the options menu is created.
     *  
     * @param menu the action menu
     * @return always {@code true} unless overridden
     */
    public boolean onCreateOptionsMenu(ActionMenu menu)
    {
        return true;
    }
    
    /**
     * Called with the activity's action menu when the options menu is prepared.
     *  
     * @param menu the action menu
     * @return always {@code true} unless overridden
     */
    public boolean onPrepareOptionsMenu(ActionMenu menu)
    {
        return true;
    }
    
    /**
     * Adds a listener to be notified when the action bar is shown/hidden.
     * 
     * @param listener the listener
     */
    public abstract void addMenuVisibilityListener(ActionBarListener listener);
    
    /**
     * Removes a listener to be notified when the action bar is shown/hidden.
     * 
     * @param listener the listener
     */
    public abstract void removeMenuVisibilityListener(ActionBarListener listener);

    /**
     * Sets a custom view for this action bar.
     * @see #setDisplayOptions(int, int)
     */
    public abstract void setCustomView(View view);

    /**
     * Sets a custom view for this action bar.
     * @see #setDisplayOptions(int, int)
     */
    public abstract void setCustomViewWithParams(View view, LayoutParams layoutParams);
    
    /**
     * Sets whether to display the custom view for this ActionBar.
     * @param customViewEnabled Set to true to enable the custom view, false otherwise.
     * @see #setCustomView(View)
     */
    public abstract void setCustomViewEnabled(boolean customViewEnabled);
    
    /**
     * Sets the title of this action bar.
     */
    public abstract void setTitleResource(int resid);
    
    /**
     * Sets the title of this action bar.
     * @see #setDisplayOptions(int, int)
     */
    public abstract void setTitle(CharSequence title);
    
    /**
     * Set display options.
     * @param options A combination of display option bits.
     * @param mask A bit mask declaring which display options should be changed.
     */
    public abstract void setDisplayOptions(int options, int mask);

    /**
     * Set the navigation mode. Only the standard navigation mode is supported.
     */
    public abstract void setNavigationMode(int mode);
    
    /**
     * Set the background drawable of the action bar.
     */
    public abstract void setBackgroundDrawable(Drawable drawable);
    
    /**
     * Hide and show change the bar's visibility, and isShowing reports it.
     */
    public abstract void hide();    
    public abstract void show();
    public abstract boolean isShowing();

    /**
     * Layout params for custom action bar views. A gravity of -1 means none is set.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        public int gravity = -1;

        public LayoutParams(int width, int height)
        {
            super(width, height);
            // The gravity defaults to vertically centred on the left.
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }

        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);

            final TypedArray attributes = context.obtainStyledAttributes(attrs,
                                com.ixnerex.youtube.R.styleable.ActionBarLayout);
            // Gravity comes from the android:layout_gravity attribute, or -1 when absent. The array
            // is recycled right after it is read.
            this.gravity = attributes.getInt(com.ixnerex.youtube.R.styleable.ActionBarLayout_android_layout_gravity, -1);
            attributes.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            // Gravity stays -1 here, because plain layout params carry none.
            super(source);
        }

        private LayoutParams(int width, int height, int gravity)
        {
            super(width, height);
            this.gravity = gravity;
        }

        /**
         * The view is sized WRAP_CONTENT by MATCH_PARENT and uses the given gravity.
         */
        public LayoutParams(int gravity)
        {
            this(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        }
    }
}
