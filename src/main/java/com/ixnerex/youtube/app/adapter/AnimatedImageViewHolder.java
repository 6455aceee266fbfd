package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Common implementation and logic for the various image holders.
 */
public abstract class AnimatedImageViewHolder implements Animation.AnimationListener, ItemRenderer
{
    /**
     * This handler is shared by all holders and is created by the first holder built.
     */
    static Handler sharedHandler;
    final int shortAnimTime;
    final Animation fadeIn;
    final ImageView imageView;
    LoadCompleteListener readyListener;
    ImageLoadCallback loadTask;
    boolean firstLoad = true;
    final Context appContext;

    /**
     * Creates a new image holder for the image view with the given id inside the item view.
     *
     * @param context The Context the view is running in, through which it can access the current
     *        theme, resources, etc.
     * @param itemView the view containing the image view.
     * @param resId the id of the image view.
     */
    public AnimatedImageViewHolder(Context context, View itemView, int resId)
    {
        Preconditions.checkNotNull(context, "context cannot be null");
        // Keeping the application context means the holder does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeIn.setAnimationListener(this);
        this.shortAnimTime = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        this.imageView = (ImageView) itemView.findViewById(resId);
        if (sharedHandler == null)
        {
            sharedHandler = new Handler(context.getMainLooper());
        }
    }

    public final void setReadyListener(LoadCompleteListener readyListener)
    {
        this.readyListener = readyListener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // No-op
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        imageView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        // No-op
    }

    @Override
    public View render(int position, Object data)
    {
        // Each render uses a new callback, and loadTask always points at the newest one.
        loadTask = new ImageLoadCallback(this, this);
        bindData(data, imageView, AsyncHandlerFactory.create(sharedHandler,
                loadTask));
        // If the load has not completed after bindData, the recycled view's old bitmap and
        // animation are cleared, and animate is set on the callback.
        if (loadTask != null && !loadTask.loaded)
        {
            imageView.setImageBitmap(null);
            imageView.setAnimation(null);
            loadTask.animate = true;
        }

        return imageView;
    }

    protected abstract void bindData(Object data, View view, RequestCallback callback);

    /**
     * Hook called with a ready bitmap; it does nothing by default.
     */
    protected void onBitmapReady(Matrix transform, ImageView view,
                                 BitmapDrawable bitmap)
    {
        // No-op
    }
}
