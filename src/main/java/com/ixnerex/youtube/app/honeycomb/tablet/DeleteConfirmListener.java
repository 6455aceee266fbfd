/*
 * Confirms an upload deletion from the delete dialog: only the positive button triggers
 * deleteSelectedUpload on the controller's shared callback, and the other button just lets the
 * dialog close.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyChannelController channel;

    DeleteConfirmListener(MyChannelController channel) {
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                channel.actionModeCallback.deleteSelectedUpload();
                break;
            }
        }
    }
}
