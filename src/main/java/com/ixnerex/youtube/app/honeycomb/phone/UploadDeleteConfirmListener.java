/*
 * Listens to the delete-upload confirmation dialog and passes a positive answer to the static
 * MyUploadsActivity.deleteSelectedUpload together with the bound activity.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.DialogInterface;

final class UploadDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyUploadsActivity activity;

    UploadDeleteConfirmListener(MyUploadsActivity myUploadsActivity)
    {
        activity = myUploadsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // Any button but DialogInterface.BUTTON_POSITIVE closes the dialog without deleting.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            MyUploadsActivity.deleteSelectedUpload(activity);
        }
    }
}
