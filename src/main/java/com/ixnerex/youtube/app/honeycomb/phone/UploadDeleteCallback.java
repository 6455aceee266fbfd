/*
 * Handles the reply to an upload delete: success removes selectedVideo from the uploads adapter
 * and shows a long toast. A failure whose message is exactly "Not Found" gets the same toast and
 * removal, in the opposite order, and any other failure is shown through the activity's
 * ErrorHelper with the list kept.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Util;

final class UploadDeleteCallback
    implements RequestCallback
{

    final MyUploadsActivity activity;

    UploadDeleteCallback(MyUploadsActivity myUploadsActivity)
    {
        activity = myUploadsActivity;
    }

    @Override
    public final void onFailure(Object request, Exception exception)
    {
        // an already deleted upload counts as deleted
        if ("Not Found".equals(exception.getMessage()))
        {
            Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
            activity.uploadsAdapter.remove(activity.selectedVideo);
            return;
        } else
        {
            activity.errorHelper.showError(exception);
            return;
        }
    }

    @Override
    public final void onSuccess(Object request, Object response)
    {
        activity.uploadsAdapter.remove(activity.selectedVideo);
        Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
    }
}
