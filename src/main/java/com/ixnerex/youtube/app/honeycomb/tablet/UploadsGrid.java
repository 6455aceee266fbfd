/*
 * Adds selection mode to the uploads list. A long press on a video, or on an upload transfer
 * without a video id, starts the shared action mode on the grid and selects that item. While the
 * mode is active, a plain click selects instead of going to the base class. Transfer events end
 * the mode when an upload completes or sends all its bytes, so cancel never stays on a transfer
 * that can no longer be cancelled.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.TransferAdapter;
import com.ixnerex.youtube.app.ui.UploadListFragment;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.Transfer.Status;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.ui.PagedGridView;

final class UploadsGrid extends UploadListFragment {

    final MyChannelController channel;
    /**
     * Grid that starts the action mode; the same grid also reaches the base class as its
     * container.
     */
    final PagedGridView grid;

    UploadsGrid(MyChannelController channel, Activity activity, UserAuthorizer authorizer,
            Navigator navigator, GridContainer gridContainer, TransferAdapter transferAdapter,
            Requester gRequester, GDataClient gDataClient, ImageClient imageLoader,
            CacheClient cacheClient, Analytics analytics, VideoCategory category, Referrer referrer,
            ErrorHelper errorHelper, PagedGridView grid) {
        super(activity, authorizer, navigator, gridContainer, transferAdapter, gRequester,
                gDataClient, imageLoader, cacheClient, analytics, category, referrer, errorHelper);
        this.channel = channel;
        this.grid = grid;
    }

    @Override
    protected void onVideoClick(View view, Video video, int index) {
        if (channel.actionModeCallback.isActionModeActive()) {
            // In selection mode a click only moves the highlight and menu, and the base click
            // handling is skipped.
            channel.actionModeCallback.selectVideo(view, video);
        } else {
            // Outside selection mode the click falls through to the base class.
            super.onVideoClick(view, video, index);
        }
    }

    @Override
    protected boolean onVideoLongClick(View view, Video video) {
        // The mode starts only once; later long presses just move the selection.
        if (!channel.actionModeCallback.isActionModeActive()) {
            grid.startActionMode(channel.actionModeCallback);
        }
        channel.actionModeCallback.selectVideo(view, video);
        return true;
    }

    /**
     * A position that holds a video uses the base handling. A transfer without a "video_id"
     * result can be selected so it can be cancelled. Everything else also falls back to the base
     * class.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled;
        if (channel.transferAdapter.getVideo(position) != null) {
            handled = super.onItemLongClick(parent, view, position, id);
        } else {
            Transfer transfer = channel.transferAdapter.getTransfer(position);
            // Only uploads that have no video id yet can be selected
            if (transfer != null && transfer.results.get("video_id") == null) {
                if (!channel.actionModeCallback.isActionModeActive()) {
                    grid.startActionMode(channel.actionModeCallback);
                }
                // selectTransfer repeats the video_id check, so this branch always selects the
                // transfer and shows cancel.
                channel.actionModeCallback.selectTransfer(view, transfer);
                handled = true;
            } else {
                handled = super.onItemLongClick(parent, view, position, id);
            }
        }

        return handled;
    }

    @Override
    public void onTransferAdded(Transfer transfer) {
        // A completed transfer ends the mode before the base class takes it, even if the selected
        // item was a different transfer.
        if (transfer.status == Status.COMPLETED) {
            channel.actionModeCallback.finishActionMode();
        }

        // The base class receives every added transfer, whatever its status.
        super.onTransferAdded(transfer);
    }

    /**
     * A transfer that ends with all its bytes sent can no longer be cancelled, so it ends selection
     * mode. Equal counts, including 0 of 0, count as all sent.
     */
    @Override
    public void onTransferFinished(Transfer transfer) {
        // Compares raw byte counts: 500 of 500 ends the mode, while 499 of 500 keeps it.
        if (transfer.bytesTransferred == transfer.totalBytes) {
            channel.actionModeCallback.finishActionMode();
        }

        // The base class still handles every finished transfer after this check.
        super.onTransferFinished(transfer);
    }
}
