package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Branding;

final class BrandingListener implements BrandingCallback {

	final Director director;

	private BrandingListener(Director director) {
		this.director = director;
	}

	/**
	 * The byte argument is unused; it only separates this constructor from the private one.
	 */
	BrandingListener(Director director, byte ignored) {
		this(director);
	}

	@Override
    public final void onBrandingChanged(Branding branding) {
        // Each change is passed to playerView as received.
        director.playerView.setBranding(branding);
    }
}
