package com.ixnerex.youtube.app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.adapter.BaseItemAdapter;
import com.ixnerex.youtube.core.adapter.ItemAdapterContext;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * An adapter that shows several video items in multiple columns on a single row.
 */
public final class VideoRowAdapter extends BaseItemAdapter implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener
{
    /**
     * Added to each item's adapter index before it is stored as the view's position tag. The
     * public constructor always passes 0.
     */
    private final int positionOffset;
    private final int itemSpacing;
    private final int columnCount;
    private final LayoutInflater inflater;
    private final OnRowClickListener clickListener;
    private final RowLongClickListener longClickListener;
    /**
     * Margins are read on every getItemView call, so a change applies the next time rows are
     * bound.
     */
    private int startMargin;
    private int endMargin;
    private int topMargin;
    private int bottomMargin;


    /**
     * @see #VideoRowAdapter(ItemAdapterContext, LayoutInflater, ItemAdapterOptions, int, int,
     *      OnRowClickListener, RowLongClickListener, int)
     *
     * @param context the adapter context.
     * @param inflater {@link LayoutInflater} instance to use to inflate the layout.
     * @param options options used to configure this adapter.
     * @param columnCount the number of columns per row.
     * @param itemSpacing the amount of space between each column.
     * @param clickListener the listener to inform about item click events.
     * @param longClickListener listener for handling long clicks, may be null.
     */
    public VideoRowAdapter(ItemAdapterContext context, LayoutInflater inflater,
            ItemAdapterOptions options, int columnCount, int itemSpacing,
            OnRowClickListener clickListener, RowLongClickListener longClickListener)
    {
        this(context, inflater, options, columnCount, itemSpacing, clickListener, longClickListener,
                0);
    }

    /**
     * Creates a new VideoRowAdapter instance.
     *
     * @param context the adapter context.
     * @param inflater {@link LayoutInflater} instance to use to inflate the layout.
     * @param options options used to configure this adapter.
     * @param columnCount the number of columns per row.
     * @param itemSpacing the amount of space between each column.
     * @param clickListener the listener to inform about item click events.
     * @param longClickListener listener for handling long clicks, may be null.
     * @param positionOffset amount to offset positions in the adapter by.
     */
    private VideoRowAdapter(ItemAdapterContext context, LayoutInflater inflater,
            ItemAdapterOptions options, int columnCount, int itemSpacing,
            OnRowClickListener clickListener, RowLongClickListener longClickListener,
            int positionOffset)
    {
        super(context, options, columnCount);
        this.inflater = Preconditions.checkNotNull(inflater, "inflater cannot be null");
        this.clickListener =
                Preconditions.checkNotNull(clickListener, "clickListener cannot be null");
        this.longClickListener = longClickListener;
        this.positionOffset = positionOffset;
        this.itemSpacing = itemSpacing;
        this.columnCount = columnCount;
    }


    @Override
    public Object getItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout layout;
        if (convertView != null)
        {
            // Reuse previous view
            layout = (LinearLayout) convertView;
        }
        else
        {
            layout = (LinearLayout) inflater.inflate(R.layout.video_list_item_holder, parent,
                    false);
        }

        // The weight sum equals the column count and every child has weight 1, so each item gets a
        // fixed share of the row. With 3 columns and 2 items, each takes a third and the last
        // third stays empty.
        layout.setWeightSum(getColumnCount());

        // The per-column views are kept on the recycled row so each column's old view is passed
        // back as convertView. The array is sized once, when first created, from the column count
        // at that time.
        View[] subviews = (View[]) layout.getTag(R.id.video_list_item_subviews_tag);
        if (subviews == null)
        {
            subviews = new View[getColumnCount()];

            layout.setTag(R.id.video_list_item_subviews_tag, subviews);
        }

        // Children are detached here but kept in subviews, so they can be reused below.
        layout.removeAllViews();

        int index = getRowStart(position);

        int lastIndex = getRowEnd(position);

        // Covers indices from getRowStart up to, but not including, getRowEnd; i is the column.
        for (int i = 0; index < lastIndex; i++, index++)
        {
            View v = adapter.getItemView(index, subviews[i], layout);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            // Example with itemSpacing 8 and startMargin 4: column 0 gets a left margin of 4 and
            // the other columns get 8.
            lp.leftMargin = (i == 0) ? startMargin : itemSpacing;
            lp.topMargin = topMargin;
            // Only the final column slot gets endMargin, so an item in a short row gets no end
            // margin.
            lp.rightMargin = (i == columnCount - 1) ? endMargin : 0;
            lp.bottomMargin = bottomMargin;
            v.setLayoutParams(lp);
            // onTouch and onClick read this value back, so it must stay an Integer.
            v.setTag(R.id.video_list_item_position_tag, index + positionOffset);
            // The touch listener records the touched position before the click is delivered.
            v.setOnTouchListener(this);
            v.setOnClickListener(this);
            if (longClickListener != null)
            {
                v.setOnLongClickListener(this);
            }
            v.setFocusable(true);
            subviews[i] = v;
            layout.addView(v);
        }

        return layout;
    }

    /**
     * Sets the margins for this adapter's views.
     *
     * @param left the start margin of a row's first column.
     * @param top the top margin.
     * @param right the end margin of a row's last column.
     * @param bottom the bottom margin.
     */
    public void setMargins(int left, int top, int right, int bottom)
    {
        this.startMargin = left;
        this.topMargin = top;
        this.endMargin = right;
        this.bottomMargin = bottom;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Remember the position of the touched item until the click arrives.
        switch (event.getAction())
        {
            // On touch down, the item's position is copied into the touch tag. A cancel clears it
            // so that an aborted gesture leaves no position behind.
            case MotionEvent.ACTION_DOWN:
                view.setTag(R.id.video_list_item_touch_position_tag,
                        view.getTag(R.id.video_list_item_position_tag));
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setTag(R.id.video_list_item_touch_position_tag, null);
                break;
            default:
                break;
        }
        // Returning false lets the click listener handle the event.
        return false;
    }

    @Override
    public void onClick(View view)
    {
        // The position recorded at touch down takes priority. The plain position tag is used only
        // when there was no touch and Util.supportsNonTouchClicks returns true.
        Object tag = view.getTag(R.id.video_list_item_touch_position_tag);
        if (tag == null)
        {
            // Without a preceding touch, only handle the click where the device allows it
            if (!Util.supportsNonTouchClicks(view.getContext().getPackageManager()))
            {
                return;
            }
            tag = view.getTag(R.id.video_list_item_position_tag);
        }
        // The touch tag is cleared so that a later click without a touch does not reuse this
        // position.
        view.setTag(R.id.video_list_item_touch_position_tag, null);
        clickListener.onRowClick(this, (Integer) tag);
    }

    @Override
    public boolean onLongClick(View view)
    {
        Object tag = view.getTag(R.id.video_list_item_touch_position_tag);
        if (tag != null)
        {
            view.setTag(R.id.video_list_item_touch_position_tag, null);
            // The long click listener has no callback; only the position tag is consumed.
            ((Integer) tag).intValue();
        }
        // Returning true consumes the long press, so no click follows it. This runs only when a
        // long click listener was set.
        return true;
    }

}
