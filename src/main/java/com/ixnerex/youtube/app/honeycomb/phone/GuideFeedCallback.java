/*
 * Loads the guide's subscription feed through the CommentsLoader base class and rebuilds the
 * owning GuideLayer's rows from the result. onSuccess routes each response into onPageLoaded,
 * which lets the superclass handle the page and then reports the total count to analytics and to
 * the application. The hooks write straight into GuideLayer's showChannels and selectedItem
 * fields, so the order of the calls inside each hook decides what the guide shows.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;

import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.GridContainer;

import java.util.List;

final class GuideFeedCallback extends CommentsLoader {
    final GuideLayer owner;

    GuideFeedCallback(GuideLayer owner, Activity activity, GridContainer grid, ItemListAdapter itemAdapter,
                      Requester feedLoader, ErrorHelper errorHelper) {
        super(activity, grid, itemAdapter, feedLoader, errorHelper);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        // The casts assume the feed requester always answers with a GDataRequest and a Page.
        onPageLoaded((GDataRequest) request, (Page) response);
    }

    @Override
    protected final void onEntriesLoaded(GDataRequest request, List data) {
        this.owner.addAccountItems();
        this.owner.showChannels = true;
        // A later page pushes the secondary rows down, so they are rebuilt at their new
        // positions.
        this.owner.refreshYoutubeItems();
        // A default is chosen only while nothing is selected, so an existing selection survives
        // later pages.
        if (this.owner.selectedItem == null) {
            this.owner.selectItem("THE_FEED", false);
        }
    }

    @Override
    protected final void onLoadFailed() {
        // On failure the channel rows are turned off and trending becomes the selection, even if
        // something was already selected.
        this.owner.showChannels = false;
        this.owner.addAccountItems();
        this.owner.addYoutubeItems();
        this.owner.selectItem("TRENDING_GUIDE_ITEM", false);
    }

    @Override
    protected final void onLoadCompleted() {
        this.owner.addYoutubeItems();
    }

    @Override
    public final void onPageLoaded(GDataRequest request, Page response) {
        super.onPageLoaded(request, response);
        // The count is read after super.onPageLoaded has processed this page, and the same number
        // goes to both analytics and the application's subscription count.
        int numberOfSubscriptions = getTotalCount();
        this.owner.analytics.trackEvent("GuideSubscriptionsInit", "-", numberOfSubscriptions);
        this.owner.app.setSubscriptionCount(numberOfSubscriptions);
    }

    @Override
    public final void onScroll(GridContainer source, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(source, firstVisibleItem, visibleItemCount, totalItemCount);
        // The list reports a first scroll while the superclass constructor sets it up, before
        // owner is assigned.
        if (this.owner != null) {
            GuideLayer.showTutorialTarget(this.owner);
        }
    }
}
