/*
 * Callback for a long click; its boolean result says whether the event was consumed.
 */
package com.ixnerex.youtube.app.ui;

public interface PlaylistLongClickListener
{

    boolean onLongClick();
}
