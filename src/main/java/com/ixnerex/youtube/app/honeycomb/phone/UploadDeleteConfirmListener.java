package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.DialogInterface;

final class UploadDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyUploadsActivity activity;

    UploadDeleteConfirmListener(MyUploadsActivity myuploadsactivity)
    {
        activity = myuploadsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE, so any other button closes the dialog without
        // deleting.
        if (i == -1)
        {
            MyUploadsActivity.deleteSelectedUpload(activity);
        }
    }
}
