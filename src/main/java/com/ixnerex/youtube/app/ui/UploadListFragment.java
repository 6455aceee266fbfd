/*
 * Lists the user's uploaded videos and also shows upload transfers in progress. After entries
 * load, or on reset, it asks the authorizer for the account. Once authorized it keeps the UserAuth
 * and binds the upload service; when the service connects, each registered transfer that is not
 * completed and belongs to that account is added to the TransferAdapter. Later transfer events
 * add, update or remove rows, and a completed transfer with a video id triggers a fetch of that
 * video so UploadedVideoCallback can fill in its row. release unbinds the service.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.TransferAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferListener;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.transfer.UploadService;
import com.ixnerex.youtube.core.ui.GridContainer;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.ServiceBinding;
import com.ixnerex.youtube.core.utils.Util;

import java.util.Iterator;
import java.util.List;

public class UploadListFragment extends BaseVideoList implements AuthCallback,
        TransferListener {
    private final GDataClient gDataClient;
    private final UserAuthorizer authorizer;
    final TransferAdapter transferAdapter;
    /**
     * Null while signed out or after a cancelled or failed authorization; refreshTransfer adds no
     * transfers then.
     */
    private UserAuth userAuth;
    /**
     * Bound at most once while non-null; release unbinds it and sets it back to null.
     */
    private ServiceBinding uploadService;

    public UploadListFragment(Activity context, UserAuthorizer userAuthorizer,
                              Navigator navigator, GridContainer grid, TransferAdapter adapter,
                              Requester requester, GDataClient gDataClient,
                              ImageClient imageLoader, CacheClient cacheClient,
                              Analytics analytics, Analytics.VideoCategory category,
                              Referrer referrer, ErrorHelper errorHelper) {
        super(context, navigator, grid, adapter, requester, imageLoader,
                cacheClient, true, true, analytics, category, referrer,
                errorHelper);
        this.gDataClient = Preconditions.checkNotNull(gDataClient,
                "gDataClient may not be null");
        // The same adapter is handed to the base class, so rows changed here are the rows the grid
        // shows.
        transferAdapter = Preconditions.checkNotNull(adapter,
                "adapter may not be null");
        authorizer = Preconditions.checkNotNull(userAuthorizer,
                "userAuthorizer may not be null");
    }

    @Override
    protected final Uri getThumbnailUri(Video video) {
        if (video == null) {
            return null;
        }
        return video.defaultThumbnailUri;
    }

    @Override
    protected final void onEntriesLoaded(GDataRequest request, List entries) {
        super.onEntriesLoaded(request, entries);
        // Each load runs authorization again; onAuthorized binds the upload service only if it is
        // not bound yet.
        authorizer.authorize(this);
    }

    @Override
    protected final void reset() {
        super.reset();
        authorizer.authorize(this);
    }

    @Override
    public final void release() {
        super.release();
        if (uploadService != null) {
            // Unbinds with the application context, the same context used to bind in onAuthorized.
            uploadService.unbind(activity.getApplicationContext());
            uploadService = null;
        }
    }

    @Override
    protected final Uri getItemThumbnailUri(Object item) {
        return getThumbnailUri((Video) item);
    }

    public final void removeTransfer(Transfer transfer) {
        if (uploadService != null) {
            TransferRegistry registry = (TransferRegistry) uploadService.getService();
            // The registry identifies transfers by file path; while the service is unbound the
            // call does nothing.
            registry.removeTransfer(transfer.filePath);
        }
    }

    @Override
    protected void onVideoClick(View view, Video video, int position) {
        // Clicks on rows without a video are ignored.
        if (video != null)
            super.onVideoClick(view, video, position);
    }

    @Override
    public void onTransferAdded(Transfer transfer) {
        // Unlike refreshTransfer, this checks neither the account nor the status, only that the
        // transfer is an upload.
        if (transfer.isUpload()) {
            transferAdapter.add(transfer);
        }
    }

    @Override
    public final void onTransferRemoved(Transfer transfer) {
        transferAdapter.remove(transfer);
        // Removing a transfer that had not completed is reported as a cancelled upload.
        if (transfer.status != Transfer.Status.COMPLETED) {
            Util.showToast(activity, R.string.cancel_upload_done, Toast.LENGTH_LONG);
        }
    }

    @Override
    public final void onServiceConnected() {
        if (uploadService != null) {
            TransferRegistry registry = (TransferRegistry) uploadService.getService();
            // Every transfer the registry holds goes through refreshTransfer, so the account and
            // status filters apply.
            Iterator iterator = registry.getTransfers().values().iterator();
            while (iterator.hasNext()) {
                refreshTransfer((Transfer) iterator.next());
            }
        }
    }

    @Override
    public void onTransferUpdated(Transfer transfer) {
        refreshTransfer(transfer);
    }

    @Override
    public void onTransferFinished(Transfer transfer) {
        if (transfer.status == Transfer.Status.COMPLETED) {
            // A finished transfer that did not complete is ignored. With no video id the transfer
            // goes to refreshTransfer, which skips completed transfers, so no row changes.
            String videoId = transfer.results.getString("video_id");
            if (videoId != null) {
                // The request uses the current userAuth, which may be null; UploadedVideoCallback
                // fills the row when it returns.
                gDataClient.requestVideo(videoId, userAuth, CallbackWrapper.wrap(activity,
                        new UploadedVideoCallback(this, transfer)));
            } else {
                refreshTransfer(transfer);
            }
        }
    }

    @Override
    public final void onTransferProgress(Transfer transfer) {
    }

    @Override
    public final void onAuthCancelled() {
        // Clearing the account stops refreshTransfer from adding rows; the upload service stays
        // bound.
        userAuth = null;
    }

    @Override
    public final void onAuthorized(UserAuth auth) {
        userAuth = auth;
        // Binding happens once; later authorizations only replace userAuth.
        if (uploadService == null) {
            uploadService = UploadService.bind(activity.getApplicationContext(),
                    this);
        }
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        userAuth = null;
    }

    private void refreshTransfer(Transfer transfer) {
        // Completed transfers are not added here; onTransferFinished fetches their video instead.
        if (transfer.status != Transfer.Status.COMPLETED) {
            String account = transfer.properties.getString("authAccount");
            // Only transfers whose "authAccount" matches the signed-in account are shown; none
            // while signed out.
            if (userAuth != null && userAuth.accountName.equals(account)) {
                transferAdapter.add(transfer);
            }
        }
    }
}
