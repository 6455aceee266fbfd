/*
 * Chooses streams and qualities for the app's player through one StreamSelector, built once from
 * the network status, the app's stream constraints for its context, whether the device is low on
 * RAM and the configured selection mode. Every strategy call goes straight to that selector. Only
 * selectStream changes its input: it puts the player's own MIME types in place of the caller's
 * when the config flag is on.
 */
package com.ixnerex.youtube.app.player;

import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.MissingStreamException;
import com.ixnerex.youtube.core.player.StreamSelectionStrategy;
import com.ixnerex.youtube.core.player.StreamSelector;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Util;

import java.util.Set;

/**
 * How the app's player chooses streams: a {@link StreamSelector} for this device and network,
 * limited to the player's own MIME types when the config asks for them (as prefetch does).
 */
public final class PlayerCallbacks implements StreamSelectionStrategy {

  private final AppConfig config;
  private final StreamSelector selector;

  public PlayerCallbacks(YouTubeApplication app, AppConfig config, NetworkStatus networkStatus) {
    this.config = config;
    selector = new StreamSelector(networkStatus, app.getStreamConstraints().forContext(app),
        Util.isLowRamDevice(app), config.getStreamSelectionMode(), false);
  }

  @Override
  public StreamSelection selectStream(Video video, Set<String> supportedMimeTypes)
      throws MissingStreamException {
    // The flag is read on every call. While it holds, the caller's set is ignored entirely: a
    // caller offering only video/webm still has the selector work from the mp4, 3gpp and HLS
    // types.
    return selector.selectStream(video,
        config.usePlayerStreamQualities() ? PlayerStreamQualities.QUALITIES : supportedMimeTypes);
  }

  @Override
  public Quality selectQuality(Set<Quality> proposedQualities, boolean isHd) {
    return selector.selectQuality(proposedQualities, isHd);
  }

  @Override
  public boolean canSwitchQuality() {
    return selector.canSwitchQuality();
  }
}
