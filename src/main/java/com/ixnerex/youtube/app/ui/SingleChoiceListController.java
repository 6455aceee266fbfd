/*
 * Connects an ItemSelectorAdapter to a ListView so the adapter's selection and the list's checked
 * row stay in step. A row tap selects the id mapped to that row, selecting checks the row, and
 * clearing unchecks whichever row the list reports as checked.
 */
package com.ixnerex.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

final class SingleChoiceListController extends ItemSelectorAdapter implements android.widget.AdapterView.OnItemClickListener
{

   private final ListView listView; 

    public SingleChoiceListController(ListView listView, int itemLayout, FrameLayout frameLayout)
    {
        super(listView, itemLayout, frameLayout);
        this.listView = listView;
        listView.setOnItemClickListener(this);
        // At most one row is checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Looks up the id stored in positionToId for the tapped row and selects it, so selection
        // always goes by id, not by raw row position.
        select(((Integer)positionToId.get(Integer.valueOf(position))).intValue());
    }

    @Override
    protected final void setSelectionAt(int position)
    {
        super.setSelectionAt(position);
        listView.setItemChecked(position, true);
    }

    @Override
    protected final void onSelectionCleared()
    {
        super.onSelectionCleared();
        listView.setItemChecked(listView.getCheckedItemPosition(), false);
    }

}
