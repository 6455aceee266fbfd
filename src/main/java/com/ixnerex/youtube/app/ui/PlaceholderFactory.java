package com.ixnerex.youtube.app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Stands in for an image that does not exist: a plain grey bitmap, which an ImageView stretches
 * to its size.
 */
public final class PlaceholderFactory {

    private final Resources resources;

    public PlaceholderFactory(Resources resources) {
        this.resources = resources;
    }

    public Bitmap createPlaceholder() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(resources.getColor(android.R.color.darker_gray));
        return bitmap;
    }
}
