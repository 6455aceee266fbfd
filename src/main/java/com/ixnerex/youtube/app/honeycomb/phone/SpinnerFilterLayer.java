/*
 * Base for layers that show one of two paged lists, uploads or all activity, chosen from a spinner
 * placed in the support action bar. onCreate builds the spinner over the two filter labels;
 * choosing entry 0 or 1 creates that list on first use through the subclass's createUploadsAdapter
 * or createEventsAdapter, shows it and hides the other. The spinner sits in the action bar only
 * while the layer is both active and resumed. While active the layer also listens to the
 * PrefetchManager, and each prefetch state change refreshes whichever list is showing.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.SupportActionBar;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.prefetch.StateListener;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Util;

public abstract class SpinnerFilterLayer extends ContentLayer
    implements android.widget.AdapterView.OnItemSelectedListener, StateListener
{

    private SupportActionBar actionBar;
    /**
     * Together with resumed, decides in updateActionBar whether the spinner is shown; activation
     * and deactivation set this flag, resume and pause the other.
     */
    private boolean active;
    private final LayoutInflater inflater;
    /**
     * Spinner labels; their order must match the positions handled in onItemSelected, 0 for
     * uploads and 1 for all activity.
     */
    private final String filterOptions[];
    /**
     * The events adapter and list stay null until showEvents first runs, and the uploads pair
     * likewise until showUploads.
     */
    private ItemListAdapter eventsAdapter;
    private PagedListView eventsList;
    private final View layerView;
    /**
     * Assigned in onCreate, so onActivate and onDeactivate need onCreate to have run first.
     */
    private PrefetchManager prefetcher;
    private boolean resumed;
    private Spinner spinner;
    private ArrayAdapter spinnerAdapter;
    private ItemListAdapter uploadsAdapter;
    private PagedListView uploadsList;

    public SpinnerFilterLayer(YouTubeActivity youTubeActivity)
    {
        super(youTubeActivity);
        inflater = LayoutInflater.from(youTubeActivity);
        // The layout is chosen by Util.isS2Device; whichever is used must hold views with the ids
        // uploads and events.
        layerView = inflater.inflate(Util.isS2Device() ? R.layout.s2_river_layer : R.layout.river_layer, (ViewGroup)getContentView());
        filterOptions = (new String[] {
            youTubeActivity.getString(R.string.option_uploads_only), youTubeActivity.getString(R.string.option_all_activity)
        });
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefetcher = ((YouTubeApplication)activity.getApplication()).getPrefetchManager();
        actionBar = activity.getSupportActionBar();
        spinnerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, filterOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Inflated with no parent, since it is placed into the action bar through setCustomView
        // rather than into this layer's views.
        spinner = (Spinner)inflater.inflate(R.layout.action_bar_spinner, null);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(this);
        Intent intent = activity.getIntent();
        // The literal's equals is called, so a null action simply fails the test; a matching
        // launch opens search at once.
        if (intent != null && "com.ixnerex.youtube.action.search".equals(intent.getAction()))
        {
            activity.onSearchRequested();
        }
    }

    @Override
    public void onActivate()
    {
        // Added here and removed in onDeactivate, so prefetch updates arrive only while the layer
        // is active.
        prefetcher.addListener(this);
        active = true;
        updateActionBar();
        // Redraws the list that was showing, so its rows catch up with prefetch changes made while
        // the layer was inactive.
        refreshCurrentList();
    }

    private void refreshCurrentList()
    {
        // Only the visible, non-empty list is refreshed, and uploads are checked first.
        if (uploadsList != null && uploadsList.getVisibility() == View.VISIBLE && !uploadsAdapter.isEmpty())
        {
            uploadsAdapter.notifyDataSetChanged();
        } else
        if (eventsList != null && eventsList.getVisibility() == View.VISIBLE && !eventsAdapter.isEmpty())
        {
            eventsAdapter.notifyDataSetChanged();
            return;
        }
    }

    private void updateActionBar()
    {
        // Example: an active but paused layer turns the custom view off, and the spinner appears
        // only once onResume has set resumed.
        if (active && resumed)
        {
            actionBar.setCustomViewEnabled(true);
            actionBar.setCustomView(spinner);
        } else
        {
            actionBar.setCustomViewEnabled(false);
        }
        // Runs in both branches, so the options menu is rebuilt on every change of either flag.
        activity.supportInvalidateOptionsMenu();
    }

    /**
     * Called at most once, the first time showEvents runs, with the events list view; the adapter
     * it returns is the one refreshCurrentList redraws.
     */
    protected abstract ItemListAdapter createEventsAdapter(PagedListView pagedListView);

    /**
     * Called at most once, the first time showUploads runs, with the uploads list view.
     */
    protected abstract ItemListAdapter createUploadsAdapter(PagedListView pagedListView);

    @Override
    public final void onDeactivate()
    {
        prefetcher.removeListener(this);
        active = false;
        updateActionBar();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        resumed = true;
        updateActionBar();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        resumed = false;
        updateActionBar();
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        switch (position)
        {
        // Position 0 is the first filterOptions label, uploads only, and 1 the second, all
        // activity.
        case 0:
            showUploads();
            return;

        case 1:
            showEvents();
            return;

        // Any other position changes nothing.
        default:
            return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView)
    {
    }

    @Override
    public final void onStateChanged()
    {
        refreshCurrentList();
    }

    protected void showEvents()
    {
        // The first call finds the list view and asks the subclass for its adapter; later calls
        // only switch visibility.
        if (eventsList == null)
        {
            eventsList = (PagedListView)layerView.findViewById(R.id.events);
            eventsAdapter = createEventsAdapter(eventsList);
        }
        eventsList.setVisibility(View.VISIBLE);
        // uploadsList is still null if events was the first choice.
        if (uploadsList != null)
        {
            // View.GONE, so the hidden list takes no layout space.
            uploadsList.setVisibility(View.GONE);
        }
    }

    protected void showUploads()
    {
        if (uploadsList == null)
        {
            uploadsList = (PagedListView)layerView.findViewById(R.id.uploads);
            uploadsAdapter = createUploadsAdapter(uploadsList);
        }
        uploadsList.setVisibility(View.VISIBLE);
        // eventsList is still null if uploads was the first choice.
        if (eventsList != null)
        {
            eventsList.setVisibility(View.GONE);
        }
    }

}
