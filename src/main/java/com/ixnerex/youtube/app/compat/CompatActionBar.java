/*
 * Builds an action bar for pre-API-11 devices out of views already present in the activity's
 * window. The constructor finds the action_bar layout, styles it from the SupportActionBar and
 * SupportActionItem styles, and places the content view either below the bar or under it as an
 * overlay. Display options toggle the up arrow, the title and the custom view container. Each time
 * the options menu is prepared, the visible items are split by their show-as-action flags into a
 * fixed number of slots (three in portrait, five in landscape) and rebuilt as views in
 * action_items; getOverflowItems computes the complementary list. Up clicks and item clicks go to
 * the activity, which must implement SupportActionBarActivity.
 */
package com.ixnerex.youtube.app.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.ui.UppercaseTransformation;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides the icon + title + custom view compound for sdk < 11 in order to
 * mimic the native ActionBar layout of API 11+. 
 */
public final class CompatActionBar extends SupportActionBar implements OnUpNavigationListener
{
    private final TextView titleView;
    private final TextView subtitleView;
    /**
     * Shown, or made INVISIBLE, according to DISPLAY_HOME_AS_UP; INVISIBLE rather than GONE, so it
     * still takes its space in the layout.
     */
    private final ImageView upArrow;
    private final ImageView logoView;
    private final FrameLayout customViewContainer; // for custom views
    private final ViewGroup actionBarView; // the action bar layout
    private final ViewGroup actionItemsView; // the layout for the action items
    private final View upButton; // the up (icon + caret) view
    /**
     * Package-private so that UpClickListener can reach the activity.
     */
    final Activity activity;

    /**
     * Padding, background, text size and colour are applied to every generated item view; all are
     * read once from the SupportActionItem style.
     */
    private final int actionItemPaddingLeft;
    private final int actionItemPaddingRight;
    private final int actionItemPaddingTop;
    private final int actionItemPaddingBottom;
    private final int itemBackgroundRes;
    private final int itemTextSize;
    private final int itemTextColor;
    
    /**
     * Bit set of ActionBar.DISPLAY_* flags. It starts at 0, and until setDisplayOptions runs, the
     * three views it controls keep the visibility the layout gave them.
     */
    private int displayOptions;

    /**
     * Items chosen for the bar by the last onPrepareOptionsMenu; the list is replaced there rather
     * than edited.
     */
    private List visibleItems;
    private List overflowItems;

    /**
     * The last view passed to setCustomViewWithParams; null after the bar has been cleared.
     */
    private View customView;

    public CompatActionBar(Activity activity)
    {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        // The later casts to SupportActionBarActivity (for the content view id, the overlay flag
        // and the home callback) rely on this check.
        Preconditions.checkArgument(activity instanceof SupportActionBarActivity,
                "activity must implement SupportActionBarActivity interface");

        // Init the action bar 

        ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();
        // The bar is looked up in the decor view, so the window must already contain a view with
        // id action_bar when this constructor runs; checkState fails otherwise.
        actionBarView = (ViewGroup)rootView.findViewById(R.id.action_bar);
        Preconditions.checkState(actionBarView != null, "cannot find action_bar view");

        actionItemsView = (ViewGroup)actionBarView.findViewById(R.id.action_items);

        upButton = actionBarView.findViewById(R.id.up_button);
        // hide and show later toggle this same view.
        actionBarView.setVisibility(View.VISIBLE);
        // Up clicks go through UpClickListener to the activity's onHomeSelected.
        upButton.setOnClickListener(new UpClickListener(this));

        upArrow = (ImageView)actionBarView.findViewById(R.id.up_arrow);
        logoView = (ImageView)actionBarView.findViewById(R.id.logo);
        titleView = (TextView)actionBarView.findViewById(R.id.title);
        subtitleView = (TextView)actionBarView.findViewById(R.id.subtitle);

        // Each attribute is read with a fallback: logo ic_logo_wide, background black, title white
        // and subtitle ics_grey, both at medium_font_size.
        TypedArray styledAttrs = activity.obtainStyledAttributes(R.style.SupportActionBar, R.styleable.SupportActionBar);
        int height = (int)styledAttrs.getDimension(R.styleable.SupportActionBar_supportBarHeight, 0);
        // These params assume the bar's parent is a RelativeLayout. The height is 0 when unset.
        actionBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        int logoResId = styledAttrs.getResourceId(R.styleable.SupportActionBar_supportBarLogo, R.drawable.ic_logo_wide);
        logoView.setImageResource(logoResId);

        int bgResId = styledAttrs.getResourceId(R.styleable.SupportActionBar_supportBarBackground, R.color.black);
        actionBarView.setBackgroundResource(bgResId);

        float defFontSize = activity.getResources().getDimension(R.dimen.medium_font_size);
        float textSize = styledAttrs.getDimension(R.styleable.SupportActionBar_supportBarTitleTextSize, defFontSize);
        // getDimension yields pixels while setTextSize(float) reads scaled pixels, so the size
        // passes through Util.pxToSp; the subtitle below does the same.
        titleView.setTextSize(Util.pxToSp(textSize, activity.getResources()));
        int textColor = styledAttrs.getColor(R.styleable.SupportActionBar_supportBarTitleTextColor, activity.getResources().getColor(R.color.white));
        titleView.setTextColor(textColor);
        // The title's typeface style is NORMAL by default.
        titleView.setTypeface(titleView.getTypeface(), styledAttrs.getInteger(R.styleable.SupportActionBar_supportBarTitleTextStyle, Typeface.NORMAL));

        textSize = styledAttrs.getDimension(R.styleable.SupportActionBar_supportBarSubtitleTextSize, defFontSize);
        subtitleView.setTextSize(Util.pxToSp(textSize, activity.getResources()));
        textColor = styledAttrs.getColor(R.styleable.SupportActionBar_supportBarSubtitleTextColor, activity.getResources().getColor(R.color.ics_grey));
        subtitleView.setTextColor(textColor);
        subtitleView.setTypeface(subtitleView.getTypeface(), styledAttrs.getInteger(R.styleable.SupportActionBar_supportBarSubtitleTextStyle, Typeface.NORMAL));

        // The array must not be read after recycling, so the item style is obtained anew below.
        styledAttrs.recycle();

        // Init the item style

        styledAttrs = activity.obtainStyledAttributes(R.style.SupportActionItem, R.styleable.SupportActionItem);
        // The int casts truncate paddings and text size to whole pixels; an unset value gives 0.
        actionItemPaddingLeft = (int)styledAttrs.getDimension(R.styleable.SupportActionItem_supportItemPaddingLeft, 0);
        actionItemPaddingRight = (int)styledAttrs.getDimension(R.styleable.SupportActionItem_supportItemPaddingRight, 0);
        actionItemPaddingTop = (int)styledAttrs.getDimension(R.styleable.SupportActionItem_supportItemPaddingTop, 0);
        actionItemPaddingBottom = (int)styledAttrs.getDimension(R.styleable.SupportActionItem_supportItemPaddingBottom, 0);
        // The background is 0, none, when the style sets none.
        itemBackgroundRes = styledAttrs.getResourceId(R.styleable.SupportActionItem_supportItemBackground, 0);
        itemTextSize = (int)styledAttrs.getDimension(R.styleable.SupportActionItem_supportItemTextSize, 0);
        // Item text defaults to white.
        itemTextColor = styledAttrs.getColor(R.styleable.SupportActionItem_supportItemTextColor, Color.WHITE);
        styledAttrs.recycle();

        // Initialize item lists

        visibleItems = new LinkedList();
        overflowItems = new LinkedList();

        // Update content view layout (relative to action bar)

        View contentView = activity.findViewById(((SupportActionBarActivity)activity).getContentViewId());

        // The cast requires the content view's parent to be a RelativeLayout, the same container
        // the bar's params assume.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
        // With overlay requested, the content starts at the parent's top and the bar covers it;
        // otherwise the content starts below action_bar.
        boolean overlay = ((SupportActionBarActivity)activity).isWindowFeatureRequested();

        if (overlay)
        {
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else
        {
            contentParams.addRule(RelativeLayout.BELOW, R.id.action_bar);
        }

        // The params are set again so the view takes up the new rule.
        contentView.setLayoutParams(contentParams);

        // Keep a reference on the custom view container

        customViewContainer = (FrameLayout)activity.findViewById(R.id.custom_view_container);
    }

    /**
     * Has the same effect as an up-button click; UpClickListener calls onHomeSelected directly
     * rather than going through this method.
     */
    @Override
    public final void onUpNavigated()
    {
        ((SupportActionBarActivity)activity).onHomeSelected();
    }

    /**
     * Menu visibility listeners are accepted and ignored; this bar never reports visibility
     * changes.
     */
    @Override
    public final void addMenuVisibilityListener(ActionBarListener listener)
    {
    }

    @Override
    public final void removeMenuVisibilityListener(ActionBarListener listener)
    {
    }

    @Override
    public final void setCustomViewWithParams(View view, SupportActionBar.LayoutParams layoutParams)
    {
        // Clearing first keeps at most one custom view; passing null just empties the container.
        // The container's visibility follows DISPLAY_SHOW_CUSTOM, not this call.
        customViewContainer.removeAllViews();
        if (view != null)
        {
            customViewContainer.addView(view, layoutParams);
        }
        customView = view;
    }

    @Override
    public final void setCustomView(View view)
    {
        // view must not be null, because its params are read first; to clear the bar, call
        // setCustomViewWithParams(null, ...). Params copied from the view keep gravity -1, while
        // new ones are WRAP_CONTENT by MATCH_PARENT with gravity CENTER_VERTICAL | LEFT.
        SupportActionBar.LayoutParams params = view.getLayoutParams() != null
            ? new SupportActionBar.LayoutParams(view.getLayoutParams())
            : new SupportActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setCustomViewWithParams(view, params);
    }

    @Override
    public final void setCustomViewEnabled(boolean customViewEnabled)
    {
        // Changes only the DISPLAY_SHOW_CUSTOM bit; every other option keeps its value.
        setDisplayOptions(customViewEnabled ? ActionBar.DISPLAY_SHOW_CUSTOM : 0, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    public final void setTitleResource(int resid)
    {
        titleView.setText(resid);
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    @Override
    public final void setDisplayOptions(int options, int mask)
    {
        // Bits inside mask come from options, and bits outside it keep their old value. Example:
        // with DISPLAY_SHOW_TITLE (8) set, options 16 and mask 16 give (16 & 16) | (8 & ~16) = 24,
        // so the title and the custom view both show.
        displayOptions = (options & mask) | (displayOptions & ~mask);

        if ((displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            upArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the arrow's space, while the title and the container below use GONE.
            upArrow.setVisibility(View.INVISIBLE);
        }

        if ((displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0)
        {
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        if ((displayOptions & ActionBar.DISPLAY_SHOW_CUSTOM) != 0)
        {
            customViewContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            customViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the standard mode exists here, so the mode is ignored.
     */
    @Override
    public final void setNavigationMode(int mode)
    {
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void setBackgroundDrawable(Drawable drawable)
    {
        actionBarView.setBackgroundDrawable(drawable);

        Drawable bg = actionBarView.getBackground();
        // Only a bitmap background that repeats on both axes has its tile mode set again; any
        // other drawable is used as given.
        if (bg instanceof BitmapDrawable)
        {
            BitmapDrawable repeatableBg = (BitmapDrawable)bg;
            if (repeatableBg.getTileModeX() == Shader.TileMode.REPEAT && repeatableBg.getTileModeY() == Shader.TileMode.REPEAT)
            {
                repeatableBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    @Override
    public final void hide()
    {
        actionBarView.setVisibility(View.GONE);
    }

    @Override
    public final void show()
    {
        actionBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean isShowing()
    {
        return actionBarView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final boolean onCreateOptionsMenu(ActionMenu menu)
    {
        // Every menu item must implement ActionItemHandler, or the cast throws; each one is bound
        // to this bar.
        for (int i = 0; i < menu.size(); ++i)
        {
            ((ActionItemHandler)menu.getItem(i)).bindActionBar(this);
        }

        // Returns the base value, true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(ActionMenu menu)
    {
        // split the items

        List newVisibleItems = new LinkedList();

        /*
         * Get the available space.
         */

        int emptySpace = getActionItemCount(activity);
        // count the visible items that are always shown
        int nbEmphasizedItems = 0;

        // The first pass counts visible items flagged always. These are all shown, even beyond
        // the slot count.
        for (int i = 0; i < menu.size(); ++i)
        {
            final ActionItem item = menu.getItem(i);
            // Hidden items are skipped in both passes, so they take no slot and never appear.
            if (!item.isVisible())
            {
                continue;
            }

            if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_ALWAYS) != 0)
            {
                ++nbEmphasizedItems;
            }
        }

        // always shown items first, items shown if room while space is left
        for (int i = 0; i < menu.size(); ++i)
        {
            final ActionItem item = menu.getItem(i);
            if (!item.isVisible())
            {
                continue;
            }

            if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_ALWAYS) != 0)
            {
                newVisibleItems.add(item);
            }
            else if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_IF_ROOM) != 0 && nbEmphasizedItems < emptySpace)
            {
                // An IF_ROOM item takes a slot only while the running count, which starts from the
                // number of always items, is below the slot count. Portrait example: 2 always
                // items and 3 if-room items start the count at 2; the first if-room item is added
                // (2 < 3, count becomes 3) and the other two are not. Items keep their menu order,
                // and items with neither flag are never placed.
                newVisibleItems.add(item);
                ++nbEmphasizedItems;
            }
        }

        // The list is replaced as a whole, so items from an earlier pass that no longer qualify
        // drop out.
        visibleItems = newVisibleItems;

        // populate the visible items

        populateActionItems();
        
        // Returns true whatever the split.
        return true;
    }

    /**
     * Fixed slot count per orientation: 5 in landscape, and 3 for any other orientation value.
     */
    private static int getActionItemCount(Context context)
    {
        // landscape orientation
        
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return 5;
        }
        
        // portrait orientation
        
        return 3;
    }
    
    /**
     * Repeats the two passes of onPrepareOptionsMenu and keeps what they leave out: visible items
     * that are neither always shown nor given an if-room slot, in menu order. With the portrait
     * example (2 always items, 3 if-room items), it returns the last two if-room items plus any
     * visible item that has no flag.
     */
    protected static List getOverflowItems(Context context, ActionMenu menu)
    {
        List overflowItems = new LinkedList();
        int emptySpace = getActionItemCount(context);
        
        // build list of items that we can't emphasize
        
        int nbEmphasizedItems = 0;
        
        for (int i = 0; i < menu.size(); ++i)
        {
            final ActionItem item = menu.getItem(i);
            if (!item.isVisible())
            {
                continue;
            }

            if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_ALWAYS) != 0)
            {
                ++nbEmphasizedItems;
            }
        }
        
        for (int i = 0; i < menu.size(); ++i)
        {
            final ActionItem item = menu.getItem(i);
            if (!item.isVisible())
            {
                continue;
            }

            if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_ALWAYS) != 0)
            {
                continue;
            }
            
            // The count here matches onPrepareOptionsMenu's, so for the same menu and orientation
            // the two lists never share an item.
            if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_IF_ROOM) != 0 && nbEmphasizedItems < emptySpace)
            {
                ++nbEmphasizedItems;
                continue;
            }
            
            // add item
            
            overflowItems.add(item);
        }
        
        return overflowItems;
    }
    
    private void populateActionItems()
    {
        // Removing all children first detaches the action views added by the previous pass, so
        // adding them again does not fail because they already have a parent.
        actionItemsView.removeAllViews();
        
        Iterator it = visibleItems.iterator();
        
        while (it.hasNext())
        {
            final ActionItem item = (ActionItem)it.next();
            
            View rootView = null;
            ViewGroup.LayoutParams params;
            
            // An item with its own action view is used as is. Other items get a title text
            // (SHOW_AS_ACTION_WITH_TEXT) or an icon button.
            if (item.getActionView() == null)
            {
                // display the title if SHOW_AS_ACTION_WITH_TEXT is set, the icon otherwise
                
                View view;
                
                // WITH_TEXT selects the uppercased title; otherwise an image button shows only the
                // icon.
                if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_WITH_TEXT) != 0)
                {
                    TextView text = new TextView(activity);
                    rootView = view = text;
                    text.setText(item.getTitle());
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setTextSize(Util.pxToSp(itemTextSize, activity.getResources()));
                    text.setTextColor(itemTextColor);
                    text.setTransformationMethod(new UppercaseTransformation(activity));
                }
                else
                {
                    ImageButton imageButton = new ImageButton(activity);
                    rootView = view = imageButton;
                    imageButton.setImageDrawable(item.getIcon());
                }
                
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Every generated view shares the item style; a background resource of 0 clears
                // the view's default background.
                view.setBackgroundResource(itemBackgroundRes);
                view.setPadding(actionItemPaddingLeft, actionItemPaddingTop, actionItemPaddingRight, actionItemPaddingBottom);
                // A click runs the item's handler first, then the activity's menu callback.
                view.setOnClickListener(new MenuItemClickListener(activity, item));
            }
            else 
            {
                rootView = item.getActionView();
                
                // An action view keeps its own params when it has them; only a view without params
                // gets the default.
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                if (layoutParams != null)
                {
                    params = layoutParams;
                }
                else
                {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            
            actionItemsView.addView(rootView, params);
        }
    }
}
