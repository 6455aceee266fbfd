package com.ixnerex.youtube.app;

import android.net.Uri;

import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;

/**
 * Moves between the app's screens. The phone opens each destination as its own activity; the
 * tablet opens most of them as tabs or cards of its home activity.
 */
public interface Navigator {

  void goToHome();

  /** The subscriptions guide. */
  void goToGuide();

  void goToBrowse();

  void goToLive();

  /** The signed-in user's own channel (signs in first when needed). */
  void goToMyChannel();

  void goToMyUploads();

  void goToMyFavorites();

  void goToMyPlaylists();

  void goToWatchLater();

  void goToWatchHistory();

  void goToSettings();

  void goToSearchResults(String query);

  /** A channel by its username. */
  void goToChannel(String username);

  void goToChannel(Uri channelUri);

  /** A channel, showing the tab with the given view id. */
  void goToChannel(Uri channelUri, int tabId);

  void goToPlaylist(Uri playlistUri, boolean authenticate);

  /** A channel chosen in a category of the channel store. */
  void goToChannelStoreCategory(Uri channelUri, ChannelStoreOutline.Category category);

  void goToEditVideo(Video video);

  /** Pairs a TV screen, optionally handing it a video and position. */
  void goToScreenPairing(String videoId, int positionMs);

  void watchVideo(String videoId, boolean authenticate, Referrer referrer);

  /** Plays a video of a playlist; the entry URI lets the player remove it from favorites. */
  void watchVideoInPlaylist(String videoId, Uri entryUri, Referrer referrer);

  void watchPlaylist(Uri playlistUri, int startIndex, boolean authenticate, Referrer referrer);

  void watchArtist(String artistId, Referrer referrer);
}
