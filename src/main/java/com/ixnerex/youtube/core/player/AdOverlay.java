package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.VastAd;

/**
 * Shows that an ad plays, while the Director plays it.
 */
public interface AdOverlay extends BasePlayer {

  void showAd(VastAd ad);

  void hideAd();
}
