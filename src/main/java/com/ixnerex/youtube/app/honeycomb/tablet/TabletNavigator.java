/*
 * Maps the app's navigation calls to tablet screens. Each call builds an intent from the wrapped
 * activity, starts it and returns at once. Most account and feed destinations open a card or tab
 * of HomeActivity. Channels, playlists, search results and videos get their own activities, and
 * settings opens SettingsActivity. watchArtist throws UnsupportedOperationException, a few methods
 * have empty bodies, and screen pairing shows a dialog by id instead of starting an activity.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.honeycomb.SettingsActivity;
import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;

public final class TabletNavigator implements Navigator {

  /**
   * Serves both as the Context for every intent and as the activity that starts it.
   */
  private final Activity activity;

  public TabletNavigator(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void goToHome() {
    activity.startActivity(HomeActivity.createFeedIntent(activity));
  }

  @Override
  public final void goToGuide() {
    // Subscriptions card; the other card methods pass the uploads, favorites, playlists or watch
    // later id to the same createCardIntent.
    activity.startActivity(HomeActivity.createCardIntent(activity, R.id.subscriptions));
  }

  /** The tablet has no history card; the account tab is the nearest. */
  @Override
  public final void goToWatchHistory() {
    activity.startActivity(HomeActivity.createAccountIntent(activity));
  }

  @Override
  public final void goToMyUploads() {
    activity.startActivity(HomeActivity.createCardIntent(activity, R.id.uploads));
  }

  @Override
  public final void goToMyFavorites() {
    activity.startActivity(HomeActivity.createCardIntent(activity, R.id.favorites));
  }

  @Override
  public final void goToMyPlaylists() {
    activity.startActivity(HomeActivity.createCardIntent(activity, R.id.playlists));
  }

  @Override
  @Deprecated
  public final void goToChannel(String userId) {
    // Looks the channel up by user name rather than by channel URI.
    activity.startActivity(ChannelActivity.createIntentForUsername(activity, userId));
  }

  @Override
  public final void goToChannel(Uri channelUri) {
    activity.startActivity(ChannelActivity.createIntent(activity, channelUri));
  }

  @Override
  public final void goToChannel(Uri channelUri, int categoryId) {
    // Opens the channel on the tab chosen by categoryId.
    activity.startActivity(ChannelActivity.createIntentForTab(activity, channelUri, categoryId));
  }

  @Override
  public final void goToPlaylist(Uri playlistUri, boolean playable) {
    // The playable flag is forwarded to PlaylistActivity unchanged.
    activity.startActivity(PlaylistActivity.createIntent(activity, playlistUri, playable));
  }

  @Override
  public final void goToSearchResults(String query) {
    activity.startActivity(ResultsActivity.createIntent(activity, query));
  }

  @Override
  public final void goToChannelStoreCategory(Uri uri, ChannelStoreOutline.Category category) {}

  @Override
  public final void watchVideo(String videoId, boolean allowAutoPlay, Referrer referrer) {
    activity.startActivity(WatchActivity.createIntent(activity, videoId, allowAutoPlay, referrer));
  }

  @Override
  public final void watchArtist(String playlistId, Referrer referrer) {
    // Callers get an exception here rather than a silent no-op, so tablet code paths must not
    // route to this method.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void watchVideoInPlaylist(String videoId, Uri playlist, Referrer referrer) {
    // Same WatchActivity entry point family as watchVideo, passing the playlist URI instead of the
    // auto-play flag.
    activity.startActivity(WatchActivity.createIntent(activity, videoId, playlist, referrer));
  }

  @Override
  public final void watchPlaylist(Uri videoUri, int index, boolean allowAutoPlay, Referrer referrer) {
    // The index and auto-play flag are forwarded together with the playlist URI.
    activity.startActivity(
        WatchActivity.createIntent(activity, videoUri, index, allowAutoPlay, referrer));
  }

  @Override
  public final void goToEditVideo(Video video) {}

  /** Browse is the categories tab of the home activity. */
  @Override
  public final void goToBrowse() {
    activity.startActivity(HomeActivity.createCategoriesIntent(activity));
  }

  /** Live events are a filter of the categories tab. */
  @Override
  public final void goToLive() {
    activity.startActivity(HomeActivity.createCategoriesIntent(activity));
  }

  /** The account tab, which asks for sign-in when it is shown signed out. */
  @Override
  public final void goToMyChannel() {
    activity.startActivity(HomeActivity.createAccountIntent(activity));
  }

  @Override
  public final void goToSettings() {
    activity.startActivity(new Intent(activity, SettingsActivity.class));
  }

  public final void openHelp() {}

  @Override
  public final void goToWatchLater() {
    activity.startActivity(HomeActivity.createCardIntent(activity, R.id.watch_later));
  }

  public final void openRemoteControl() {}

  /**
   * Shows the add-screen dialog.
   */
  @Override
  public final void goToScreenPairing(String deviceCode, int volume) {
    // Id 1011 matches the add-screen case in BaseTabletController.onCreateDialog and the id
    // ScreenDialogCallback dismisses.
    activity.showDialog(1011);
  }
}
