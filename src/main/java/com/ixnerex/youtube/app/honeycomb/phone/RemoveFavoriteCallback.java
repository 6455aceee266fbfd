/*
 * Finishes a request to remove one favorite video. On success it removes that video from the
 * activity's favorites and shows a long remove_favorite_done toast. On failure the exception goes
 * to the activity's error helper and favorites is not changed.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

final class RemoveFavoriteCallback implements RequestCallback {
	final MyFavoritesActivity activity;
	final Video video;

	RemoveFavoriteCallback(MyFavoritesActivity activity, Video video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
	public final void onFailure(Object request, Exception exception) {
		this.activity.errorHelper.showError(exception);
	}

	@Override
	public final void onSuccess(Object request, Object response) {
		this.activity.favorites.remove(this.video);
		Util.showToast(this.activity, R.string.remove_favorite_done, Toast.LENGTH_LONG);
	}
}
