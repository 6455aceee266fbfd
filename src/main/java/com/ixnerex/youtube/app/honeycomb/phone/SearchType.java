/*
 * Lists the two search kinds; their ordinals are spinner positions and nameRes their labels.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.R;

enum SearchType {
    VIDEO(R.string.videos_search),
    CHANNEL(R.string.channels_search);
    public final int nameRes;

    private SearchType(int nameRes) {
        this.nameRes = nameRes;
    }
}
