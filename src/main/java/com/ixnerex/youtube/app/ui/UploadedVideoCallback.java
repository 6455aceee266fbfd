/*
 * Receives the video fetched for a completed upload and puts it into the upload list's transfer
 * row. The video's duration is replaced by the "upload_file_duration" property stored on the
 * transfer, falling back to the fetched duration. Its upload date is set to five seconds before
 * now. The row then gets the rebuilt video, and its thumbnail is loaded. Failures are only logged
 * with the file path and network URI.
 */
package com.ixnerex.youtube.app.ui;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.transfer.Transfer;

import java.util.Date;

final class UploadedVideoCallback implements RequestCallback {
    private final Transfer transfer;
    final UploadListFragment owner;

    UploadedVideoCallback(UploadListFragment fragment,
                          Transfer transfer) {
        owner = fragment;
        this.transfer = transfer;
    }

    @Override
    public final void onFailure(Object request, Exception exception) {
        L.error("Failed to fetch video for the transfer of "
                + transfer.filePath + " to " + transfer.networkUri, exception);
    }

    @Override
    public final void onSuccess(Object uploadUri, Object result) {
        Video video = (Video) result;
        int currentDuration = (int) transfer.properties.getLong(
                "upload_file_duration", (long) video.duration);
        // The upload is treated as having finished a few seconds ago.
        Date date = new Date(System.currentTimeMillis() - 5000L);
        Video updatedVideo = video.buildUpon().duration(currentDuration)
                .uploadedDate(date).build();
        this.owner.transferAdapter.setVideo(transfer, updatedVideo);
        this.owner.loadThumbnail(updatedVideo.defaultThumbnailUri);
    }
}
