package com.ixnerex.youtube.app.adapter;

/**
 * Interface definition for a long click on a list item.
 */
public interface RowLongClickListener
{
}
