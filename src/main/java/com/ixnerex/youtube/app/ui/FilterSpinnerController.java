/*
 * Binds a Spinner to a fixed list of enum filter choices and reports changes to a
 * FilterSelectionListener. Each factory method builds the list as Pair(value, localized title)
 * entries, from parallel static arrays or from an enum's values() with each constant's stringId,
 * and works out the starting index. The private constructors check that index, attach a
 * PairSpinnerAdapter and register this object as the spinner's selection listener. Later picks
 * arrive in onItemSelected, which updates selectedIndex before notifying the listener, so
 * getSelectedValue matches the value last reported.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class FilterSpinnerController implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * standardFeeds and standardFeedTitles are parallel arrays: entry i of one is titled by entry
     * i of the other, so both must keep the same length and order. The live feed arrays below
     * follow the same rule.
     */
    private static final GDataRequestFactory.StandardFeed[] standardFeeds = {
            GDataRequestFactory.StandardFeed.TOP_RATED, GDataRequestFactory.StandardFeed.TOP_FAVORITES,
            GDataRequestFactory.StandardFeed.MOST_VIEWED, GDataRequestFactory.StandardFeed.MOST_DISCUSSED};

    private static final int[] standardFeedTitles = {R.string.top_rated_videos, R.string.top_favorited_videos,
            R.string.most_viewed_videos, R.string.most_discussed_videos};

    private static final GDataRequestFactory.LiveFeed[] liveFeeds = {
            GDataRequestFactory.LiveFeed.FEATURED, GDataRequestFactory.LiveFeed.LIVE_NOW,
            GDataRequestFactory.LiveFeed.UPCOMING, GDataRequestFactory.LiveFeed.RECENTLY_BROADCASTED};

    private static final int[] liveFeedTitles = {R.string.featured_events, R.string.live_now_events,
            R.string.upcoming_events, R.string.recent_events};
    protected final Activity activity;
    private Button button;
    private Dialog dialog;
    private int dialogId;
    private final FilterSelectionListener listener;
    /**
     * Each entry is a Pair whose first is the enum value given to the listener and whose second is
     * the display title.
     */
    private final List items;
    /**
     * Index into items of the current choice. The constructor check keeps it in range, and spinner
     * positions stay in range because the adapter shows exactly these items.
     */
    private int selectedIndex;
    private Spinner spinner;

    private FilterSpinnerController(Activity activity, FilterSelectionListener filterSelectionListener,
            List list, int selectedIndex)
    {
        // An empty list is rejected, since no index satisfies 0 <= index < 0.
        Preconditions.checkArgument(selectedIndex >= 0 && selectedIndex < list.size());
        listener = Preconditions.checkNotNull(filterSelectionListener);
        items = Preconditions.checkNotNull(list);
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    private FilterSpinnerController(Activity activity, FilterSelectionListener filterSelectionListener,
            List list, int selectedIndex, Spinner spinner)
    {
        this(activity, filterSelectionListener, list, selectedIndex);
        this.spinner = Preconditions.checkNotNull(spinner);
        spinner.setAdapter(new PairSpinnerAdapter(activity.getLayoutInflater(), list));
        spinner.setOnItemSelectedListener(this);
        // Because the field already holds this index, the selection callback for this initial position
        // is ignored and the listener is not told about the starting value.
        spinner.setSelection(selectedIndex);
    }

    /**
     * Linear search by equals that returns -1 when the value is absent. value must be non-null,
     * because equals is called on it.
     */
    private static int indexOf(Object values[], Object value)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (value.equals(values[i]))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Pairs each value with the string resource at the same index in titleIds, so titleIds must be
     * at least as long as values.
     */
    private static List buildItems(Activity activity, Object values[], int titleIds[])
    {
        ArrayList list = new ArrayList(values.length);
        for (int i = 0; i < values.length; i++)
        {
            list.add(Pair.create(values[i], activity.getString(titleIds[i])));
        }

        return list;
    }

    public static FilterSpinnerController createLiveFeed(Activity activity, FilterSelectionListener filterSelectionListener,
            GDataRequestFactory.LiveFeed feed, Spinner spinner)
    {
        // A feed missing from liveFeeds gets -1 from indexOf, and Math.max turns that into 0, so
        // the spinner starts on the first entry. For example, UPCOMING maps to index 2.
        return new FilterSpinnerController(activity, filterSelectionListener, buildItems(activity, liveFeeds, liveFeedTitles),
                Math.max(0, indexOf(liveFeeds, feed)), spinner);
    }

    public static FilterSpinnerController createStandardFeed(Activity activity, FilterSelectionListener filterSelectionListener,
            GDataRequestFactory.StandardFeed feed, Spinner spinner)
    {
        return new FilterSpinnerController(activity, filterSelectionListener, buildItems(activity, standardFeeds, standardFeedTitles),
                Math.max(0, indexOf(standardFeeds, feed)), spinner);
    }

    public static FilterSpinnerController createStatisticFilter(Activity activity, FilterSelectionListener filterSelectionListener,
            GDataRequestFactory.StatisticFilter filter, Spinner spinner)
    {
        // The list holds every constant in values() order, so filter.ordinal() is always a valid
        // index. The third constant, for example, has ordinal 2 and lands on row 2.
        GDataRequestFactory.StatisticFilter filters[] = GDataRequestFactory.StatisticFilter.values();
        ArrayList list = new ArrayList(filters.length);
        int count = filters.length;
        for (int j = 0; j < count; j++)
        {
            GDataRequestFactory.StatisticFilter value = filters[j];
            list.add(Pair.create(value, activity.getString(value.stringId)));
        }

        return new FilterSpinnerController(activity, filterSelectionListener, list, filter.ordinal(), spinner);
    }

    public static FilterSpinnerController createTimeFilter(Activity activity, FilterSelectionListener filterSelectionListener,
            GDataRequestFactory.TimeFilter filter, Spinner spinner, int i)
    {
        GDataRequestFactory.TimeFilter filters[] = GDataRequestFactory.TimeFilter.values();
        ArrayList list = new ArrayList(filters.length);
        int count = filters.length;
        for (int j = 0; j < count; j++)
        {
            GDataRequestFactory.TimeFilter value = filters[j];
            list.add(Pair.create(value, activity.getString(value.stringId)));
        }

        return new FilterSpinnerController(activity, filterSelectionListener, list, filter.ordinal(), spinner);
    }

    public final Dialog getDialog()
    {
        return dialog;
    }

    /**
     * Returns the enum value (pair.first) at selectedIndex, not the title.
     */
    public final Enum getSelectedValue()
    {
        return (Enum)((Pair)items.get(selectedIndex)).first;
    }

    public final void onClick(View view)
    {
        activity.showDialog(dialogId);
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Repeat callbacks for the current position are dropped, so the listener fires only on
        // real changes.
        if (position != selectedIndex)
        {
            selectedIndex = position;
            // With a button attached, its text becomes the new title. Otherwise the spinner is
            // moved only if its position differs, which avoids a redundant setSelection.
            if (button != null)
            {
                button.setText((CharSequence)((Pair)items.get(position)).second);
            } else
            if (spinner != null && spinner.getSelectedItemPosition() != position)
            {
                spinner.setSelection(position);
            }
            listener.onFilterSelected((Enum)((Pair)items.get(position)).first);
        }
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }
}
