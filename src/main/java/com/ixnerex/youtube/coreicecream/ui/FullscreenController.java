package com.ixnerex.youtube.coreicecream.ui;

/**
 * Hides the action bar and the player's control views a while after they show in fullscreen, and
 * brings them back when the user touches the screen.
 */
public interface FullscreenController {

    /**
     * Whether the player is fullscreen. Leaving fullscreen shows everything again.
     */
    void setEnabled(boolean enabled);

    /**
     * While enabled in fullscreen, the controls hide after a delay; turning it off keeps them as
     * they are.
     */
    void setAutoHideEnabled(boolean enabled);
}
