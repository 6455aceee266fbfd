package com.ixnerex.youtube.core.adapter;

import com.ixnerex.youtube.core.outline.BaseInfoView;

/**
 * A list adapter showing the rows of one outline at a time: setting another outline replaces the
 * list's rows.
 */
public final class CategoryListAdapter extends ContentAdapter {

  public void setOutline(BaseInfoView outline) {
    setSections(outline);
  }
}
