/*
 * Base class for factories whose rendered items show a single image. Each createRenderer call
 * builds a DelegatingImageRenderer over the given view. That renderer calls back into this
 * factory: loadImage fetches the image, and adjustMatrix positions it once the bitmap is ready.
 */
package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Abstract itemRenderer factory for rendering items with a single image element.
*/
public abstract class AbstractImageRendererFactory extends AbstractVideoRenderer {

    private Context appContext;
    private final int viewId;

    public AbstractImageRendererFactory(Context appContext, int imageViewId) {
        Preconditions.checkNotNull(appContext, "context cannot be null");
        // Only the application context is kept, so renderers created here never reference the
        // caller's own context.
        this.appContext = appContext.getApplicationContext();
        this.viewId = imageViewId;
    }

    @Override
    public final ItemRenderer createRenderer(View view, ViewGroup container) {
        return new DelegatingImageRenderer(this, appContext, view, viewId);
    }

    protected abstract void loadImage(Object data, View view, RequestCallback callback);

    /**
     * Does nothing by default, which leaves the matrix it is given unchanged.
     */
    protected void adjustMatrix(Matrix matrix, ImageView view, BitmapDrawable drawable) {
    }

}
