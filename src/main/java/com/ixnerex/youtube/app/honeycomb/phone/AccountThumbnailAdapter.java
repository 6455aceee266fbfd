/*
 * Loads the account avatar into the account row's thumbnail view. When AccountGuideItem calls
 * render, bindData asks the owner's image loader for the stored profile's thumbnailUri and gives
 * it the callback supplied by the base holder.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.AnimatedImageViewHolder;
import com.ixnerex.youtube.core.async.RequestCallback;

final class AccountThumbnailAdapter extends AnimatedImageViewHolder {
	/**
	 * parent provides both the image loader, through its owner, and the profile read in bindData.
	 */
	final AccountGuideItem parent;
	final GuideLayer owner;

	AccountThumbnailAdapter(AccountGuideItem parent, Context context, View cachedView, int imageId, GuideLayer owner) {
		super(context, cachedView, R.id.thumbnail);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	protected final void bindData(Object data, View view, RequestCallback callback) {
		// Reads the profile set in AccountGuideItem.onSuccess. updateAccountView only calls
		// render once profile is non-null.
		parent.owner.imageLoader.requestImage(parent.profile.thumbnailUri, callback);
	}
}
