package com.ixnerex.youtube.app.compat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The overflow of the compat action bar as a dialog: the menu's items that the bar has no room
 * for. A click works like a click on the bar.
 */
public final class MenuDialog extends Dialog implements AdapterView.OnItemClickListener
{
    private final Activity activity;
    private final ArrayAdapter adapter;
    private ActionMenu menu;
    private List items;

    public static MenuDialog create(Activity activity)
    {
        return new MenuDialog(activity);
    }

    private MenuDialog(Activity activity)
    {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setMenu(ActionMenu menu)
    {
        this.menu = menu;
        items = CompatActionBar.getOverflowItems(activity, menu);
        adapter.clear();
        for (int i = 0; i < items.size(); ++i)
        {
            adapter.add(((ActionItem)items.get(i)).getTitle());
        }
    }

    /**
     * The bar has more room in landscape, so the overflow is split again.
     */
    public void relayout()
    {
        setMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        dismiss();
        new MenuItemClickListener(activity, (ActionItem)items.get(position)).onClick(view);
    }
}
