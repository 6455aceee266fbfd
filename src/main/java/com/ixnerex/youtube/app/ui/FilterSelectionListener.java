/*
 * Callback told the enum value of a newly chosen filter entry.
 */
package com.ixnerex.youtube.app.ui;

public interface FilterSelectionListener
{

    void onFilterSelected(Enum value);
}
