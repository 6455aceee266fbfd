package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Renderer for video items.
 */
public final class VideoItemRendererFactory extends AbstractVideoRenderer
{
    /**
     * These settings are read by VideoItemViewHolder. A null typeface keeps the layout's own font.
     */
    boolean showDuration = true;
    final Resources resources;
    Typeface typeface;

    /**
     * Creates a new VideoItemRendererFactory instance.
     *
     * @param context context used to get resources. Must not be null.
     */
    public VideoItemRendererFactory(Context context)
    {
        Preconditions.checkNotNull(context);
        resources = context.getResources();
    }

    @Override
    public ItemRenderer createRenderer(View itemView, ViewGroup parent)
    {
        return new VideoItemViewHolder(this, itemView);
    }

    /**
     * Use custom typeface for duration label.
     *
     * @param typeface the typeface for the duration label.
     */
    public void setTypeface(Typeface typeface)
    {
        // The typeface is applied only when a holder is created, so holders built earlier keep
        // their old font.
        this.typeface = typeface;
    }

    /**
     * Indicate whether duration should be shown
     *
     * @param showDuration whether duration should be shown.
     */
    public void setShowDuration(boolean showDuration)
    {
        // This is read on every render. When false, the duration text is left as it was, not
        // cleared.
        this.showDuration = showDuration;
    }
}
