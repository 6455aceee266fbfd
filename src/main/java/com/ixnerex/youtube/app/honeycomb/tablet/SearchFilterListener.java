/*
 * Passes a time filter choice from the search spinner to the results controller, which runs the
 * search again.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import com.ixnerex.youtube.app.ui.FilterSelectionListener;
import com.ixnerex.youtube.core.async.GDataRequestFactory.TimeFilter;

final class SearchFilterListener implements FilterSelectionListener {

    final SearchResultsController owner;

    SearchFilterListener(SearchResultsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFilterSelected(Enum value) {
        TimeFilter filter = (TimeFilter) value;
        SearchResultsController.timeFilterChanged(this.owner, filter);
    }
}
