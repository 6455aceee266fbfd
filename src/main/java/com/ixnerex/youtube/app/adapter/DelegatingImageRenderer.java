/*
 * An AnimatedImageViewHolder that forwards both of its hooks to the factory that created it.
 * bindData starts the image load through the factory's loadImage. onBitmapReady lets the factory's
 * adjustMatrix fill in the image matrix.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.youtube.core.async.RequestCallback;

/**
 * Renderer that delegates image loading and matrix adjustment to a
 * {@link AbstractImageRendererFactory}.
 */
final class DelegatingImageRenderer extends AnimatedImageViewHolder {

    final AbstractImageRendererFactory imageFactory;

    DelegatingImageRenderer(AbstractImageRendererFactory imageFactory, Context appContext, View view,
                     int imageViewId) {
        super(appContext, view, imageViewId);
        this.imageFactory = imageFactory;
    }

    @Override
    protected final void bindData(Object data, View view, RequestCallback callback) {
        imageFactory.loadImage(data, view, callback);
    }

    @Override
    protected final void onBitmapReady(Matrix matrix, ImageView imageView, BitmapDrawable result) {
        // ImageLoadCallback calls this only when the view's scale type is MATRIX. It passes a new
        // Matrix, then sets that matrix on the view.
        imageFactory.adjustMatrix(matrix, imageView, result);
    }

}
