package com.ixnerex.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per screen of a {@link Workspace}; the tab of the current screen is selected.
 */
public class TabRow extends LinearLayout {

  public TabRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  void setSelectedTab(int index) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(i == index);
    }
  }
}
