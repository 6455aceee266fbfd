package com.ixnerex.youtube.coreicecream.ui;

/**
 * Told when the fullscreen controller hides the controls (true) and when the user brings them back
 * (false).
 */
public interface FullscreenListener {

    void onFullscreenToggled(boolean isFullscreen);
}
