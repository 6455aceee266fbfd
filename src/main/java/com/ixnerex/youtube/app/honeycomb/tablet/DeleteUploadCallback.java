/*
 * Reports how an upload deletion ended. A failure goes to the controller's error helper; success
 * authorizes again and shows a long confirmation toast.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Util;

final class DeleteUploadCallback implements RequestCallback {

    final UploadActionModeCallback callback;

    DeleteUploadCallback(UploadActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Object requestData, Exception exception) {
        callback.channel.errorHandler.showError(exception);
    }

    @Override
    public void onSuccess(Object requestData, Object responseObject) {
        // Authorizing again ends in onAuthorized, which reloads the selected card so the list
        // reflects the deletion.
        callback.channel.loadUserAuth();
        Util.showToast(callback.channel.activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
    }
}
