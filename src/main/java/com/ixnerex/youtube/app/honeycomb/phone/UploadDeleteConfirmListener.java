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
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Any button but DialogInterface.BUTTON_POSITIVE closes the dialog without deleting.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            MyUploadsActivity.deleteSelectedUpload(activity);
        }
    }
}
