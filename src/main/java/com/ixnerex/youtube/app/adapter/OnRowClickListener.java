package com.ixnerex.youtube.app.adapter;

/**
 * Interface definition for a callback to be invoked when an item in this VideoRowAdapter has been
 * clicked.
 */
public interface OnRowClickListener
{
    /**
     * Invoked when a video at the given position has been selected.
     *
     * @param rowAdapter the video row adapter that received the click event.
     * @param position The adapter position of the pressed item.
     */
    void onRowClick(VideoRowAdapter rowAdapter, int position);
}
