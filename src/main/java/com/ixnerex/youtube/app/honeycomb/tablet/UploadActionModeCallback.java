/*
 * Holds the selection state for the uploads grid: the action mode, the selected view, and either a
 * video that can be deleted or an upload transfer that can be cancelled. UploadsGrid starts the
 * mode and then calls selectVideo or selectTransfer, and the menu shows delete or cancel to match.
 * Delete goes through the controller's confirmation dialog and comes back to deleteSelectedUpload.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.utils.DateFormatter;

final class UploadActionModeCallback implements ActionMode.Callback {

    final MyChannelController channel;

    /**
     * Captured when the mode is created and toggled in selectVideo, so selectVideo needs
     * onCreateActionMode to have run first.
     */
    private MenuItem deleteItem;
    private MenuItem cancelItem;
    private ActionMode actionMode;
    Video selectedVideo;
    private View selectedView;
    private Transfer selectedTransfer;

    UploadActionModeCallback(MyChannelController channel) {
        this.channel = channel;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.my_uploads_actions_menu, menu);

        deleteItem = menu.findItem(R.id.menu_delete);
        cancelItem = menu.findItem(R.id.menu_cancel_upload);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectedView.setSelected(false);
        // Clearing the field makes isActionModeActive report false once the system closes the
        // mode.
        actionMode = null;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Nothing is deleted yet; the dialog's positive button later calls
                // deleteSelectedUpload.
                channel.activity.showDialog(MyChannelController.DELETE_DIALOG_ID);
                break;
            case R.id.menu_cancel_upload:
                if (selectedTransfer != null) {
                    channel.uploads.removeTransfer(selectedTransfer);
                    finishActionMode();
                    break;
                }
                // Without a selected transfer the click is not handled
            default:
                handled = false;
                break;
        }

        return handled;
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public void selectVideo(View view, Video video) {
        // Only a different previous view is deselected; the same view is selected again below.
        if (selectedView != null && selectedView != view) {
            selectedView.setSelected(false);
        }

        // A null video means a transfer is selected, so cancel is shown instead of delete.
        deleteItem.setVisible(video != null);
        cancelItem.setVisible(video == null);

        selectedVideo = video;
        selectedView = view;
        selectedView.setSelected(true);
        // Title and upload age are set only for a video; selecting a transfer leaves the previous
        // title in place.
        if (actionMode != null && selectedVideo != null) {
            actionMode.setTitle(selectedVideo.title);
            actionMode.setSubtitle(DateFormatter.formatAge(
                    selectedVideo.uploadedDate, channel.activity.getResources()));
        }
    }

    public void selectTransfer(View view, Transfer transfer) {
        // Same rule as UploadsGrid: a transfer that already has a video_id result ends selection
        // mode instead of being selected.
        if (transfer.results.get("video_id") == null) {
            selectedTransfer = transfer;
            selectVideo(view, null);
        } else {
            selectedTransfer = null;
            finishActionMode();

        }
    }

    public void finishActionMode() {
        if (actionMode != null) {
            // finish() can lead to onDestroyActionMode. Clearing the field here as well keeps the
            // state right either way.
            actionMode.finish();
            actionMode = null;
        }
    }

    public void deleteSelectedUpload() {
        RequestCallback delegate = new DeleteUploadCallback(this);
        CallbackWrapper callback = CallbackWrapper.wrap(channel.activity, delegate);
        // The mode closes before authorization, so the selection is gone while the delete runs.
        // The result reaches DeleteUploadCallback through the wrapper tied to the activity.
        finishActionMode();
        channel.authorizer.authorize(channel.activity, new AuthorizedAddHandler(this,
                channel.errorHandler, callback));
    }
}
