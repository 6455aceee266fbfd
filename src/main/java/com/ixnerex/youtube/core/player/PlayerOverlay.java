package com.ixnerex.youtube.core.player;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A player overlay that can show a watermark.
 */
public interface PlayerOverlay extends BasePlayer {

    /**
     * Showing and hiding controls are separate from setting the watermark.
     */
    void showControls();

    void hideControls();

    /**
     * Sets the watermark {@link Bitmap} and its link uri.
     *
     * @param watermark
     *            The watermark bitmap.
     * @param watermarkLinkUri
     *            The uri of the watermark link.
     */
    void setWatermark(Bitmap watermark, Uri watermarkLinkUri);
}
