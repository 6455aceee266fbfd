package com.ixnerex.youtube.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Screens shown one at a time: the children of this view. With a tab row attached, each screen has
 * a tab titled by the child's String tag, and tapping the tab shows its screen.
 */
public class Workspace extends FrameLayout {

  private TabRow tabRow;

  public Workspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Fills the tab row with a tab per screen of the workspace. */
  public static Workspace attachTabRow(Activity activity, final Workspace workspace,
      TabRow tabRow) {
    workspace.tabRow = tabRow;
    tabRow.removeAllViews();
    for (int i = 0; i < workspace.getChildCount(); i++) {
      final int index = i;
      Button tab = new Button(activity);
      tab.setText((CharSequence) workspace.getChildAt(i).getTag());
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          workspace.setCurrentScreen(index);
        }
      });
      tabRow.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
    return workspace;
  }

  public void setCurrentScreen(int index) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
    }
    if (tabRow != null) {
      tabRow.setSelectedTab(index);
    }
  }
}
