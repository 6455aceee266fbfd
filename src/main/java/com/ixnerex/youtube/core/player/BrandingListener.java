/*
 * Forwards branding changes to the Director's player view, which applies them; nothing is stored
 * here.
 */
package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Branding;

final class BrandingListener implements BrandingCallback {

	final Director director;

	BrandingListener(Director director) {
		this.director = director;
	}

	@Override
    public final void onBrandingChanged(Branding branding) {
        director.playerView.setBranding(branding);
    }
}
