package com.ixnerex.youtube.coreicecream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Util;

/**
 * A grid of slots, visibleSlots across and rowCount down the view's height, that scrolls through
 * its adapter's items. Every item view takes one slot.
 */
public class PagedCarouselView extends GridView implements GridContainer {

    private int rowCount = 1;
    private int visibleSlots = 1;

    public PagedCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    public void setVisibleSlots(int visibleSlots) {
        this.visibleSlots = visibleSlots;
        setNumColumns(visibleSlots);
    }

    /**
     * The camera's distance for the slots' 3-D transforms, in inches.
     */
    public void setCameraZ(float cameraZ) {
        setCameraDistance(cameraZ * getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * The width of a slot in pixels; the carousel spans the screen.
     */
    public int getSlotSize() {
        return Util.getScreenWidth(getContext()) / visibleSlots;
    }

    /**
     * Item views whose height is not a slot's get new layout params.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return super.checkLayoutParams(params) && params.height == getSlotHeight();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSlotHeight());
    }

    private int getSlotHeight() {
        return getHeight() / rowCount;
    }

    /**
     * Item views are built again, with the images loaded while paused.
     */
    public void onResume() {
        invalidateViews();
    }

    /**
     * A fling stops.
     */
    public void onPause() {
        smoothScrollBy(0, 0);
    }

    /**
     * The adapter and its item views are let go.
     */
    public void onDestroy() {
        setAdapter(null);
    }
}
