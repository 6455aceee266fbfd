package com.ixnerex.youtube.app.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.ixnerex.youtube.core.async.RequestCallback;

// Sets a loaded bitmap on the image view of an item renderer, optionally with a fade-in.
final class ImageLoadCallback implements RequestCallback, Runnable {

    final AnimatedImageViewHolder holder;
    public boolean animate;
    public boolean loaded;
    private final AnimatedImageViewHolder renderer;
    private Bitmap bitmap;

    @Override
    public final void onFailure(Object param, Exception caught) {
        if (renderer.loadTask == this) renderer.loadTask = null;
    }

    @Override
    public final void onSuccess(Object param, Object response) {
        Bitmap newBitmap = (Bitmap) response;

        // If an itemRenderer requests a load, then requests another load, we can end up racing
        // an in flight response from the previous request. In this case, discard the old request,
        // and always set the image on the latest request.
        if (renderer.loadTask != this) return;
        loaded = true;
        bitmap = newBitmap;

        // The first load is posted to the shared handler instead of being applied directly.
        if (holder.firstLoad) {
            holder.firstLoad = false;
            AnimatedImageViewHolder.sharedHandler.sendMessage(
                    Message.obtain(AnimatedImageViewHolder.sharedHandler, this));
        } else {
            run();
        }
    }

    ImageLoadCallback(AnimatedImageViewHolder holder, AnimatedImageViewHolder renderer) {
        this.holder = holder;

        this.animate = false;
        this.loaded = false;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        if (renderer.loadTask != this) return;
        renderer.loadTask = null;
        BitmapDrawable bitmapDrawable = new BitmapDrawable(holder.appContext.getResources(),
                bitmap);
        renderer.imageView.setImageDrawable(bitmapDrawable);
        if (holder.readyListener != null) {
            holder.readyListener.onLoaded();
        }

        // The image matrix only takes effect with the MATRIX scale type, so other scale types skip
        // the adjustment.
        if (renderer.imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
            final Matrix matrix = new Matrix();
            holder.onBitmapReady(matrix, renderer.imageView, bitmapDrawable);
            renderer.imageView.setImageMatrix(matrix);
        }
        if (animate) {
            holder.fadeIn.reset();
            holder.fadeIn.setDuration(holder.shortAnimTime);
            renderer.imageView.startAnimation(holder.fadeIn);
        }
    }
}
