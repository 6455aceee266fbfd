package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Branding;

/**
 * Told when the branding of the video that plays changes.
 */
public interface BrandingCallback {

  void onBrandingChanged(Branding branding);
}
