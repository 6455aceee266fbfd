package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.core.transfer.Transfer;

final class UploadLongClickListener
    implements ItemActionListener
{

    final MyUploadsActivity activity;

    UploadLongClickListener(MyUploadsActivity myUploadsActivity)
    {
        activity = myUploadsActivity;
    }

    @Override
    public final boolean onAction(int position, Object tag)
    {
        // Every action cancels the upload, because position is ignored; tag must be a Transfer
        // or the cast throws.
        Transfer transfer = (Transfer)tag;
        activity.uploadsController.removeTransfer(transfer);
        return true;
    }
}
