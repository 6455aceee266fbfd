package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Mirrors the adapter's selection into the ListView's checked item.
 */
final class SingleChoiceListController extends ItemSelectorAdapter implements android.widget.AdapterView.OnItemClickListener
{

   private final ListView listView; 

    public SingleChoiceListController(ListView listview, int i, FrameLayout framelayout)
    {
        super(listview, i, framelayout);
        listView = listview;
        listView.setOnItemClickListener(this);
        // At most one row is checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The clicked position must have an entry in positionToId.
        select(((Integer)positionToId.get(Integer.valueOf(i))).intValue());
    }

    @Override
    protected final void setSelectionAt(int i)
    {
        super.setSelectionAt(i);
        listView.setItemChecked(i, true);
    }

    @Override
    protected final void onSelectionCleared()
    {
        super.onSelectionCleared();
        // Unchecks whichever row is currently checked.
        listView.setItemChecked(listView.getCheckedItemPosition(), false);
    }

}
