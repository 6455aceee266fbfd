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

/**
 * Tablet navigation: each destination starts a new activity from the given activity, which also
 * serves as the Context for every intent built here.
 */
public final class TabletNavigator implements Navigator {

  private final Activity activity;

  public TabletNavigator(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void openHome() {
    activity.startActivity(HomeActivity.createHomeIntent(activity));
  }

  @Override
  public final void openSubscriptions() {
    activity.startActivity(HomeActivity.createSubscriptionsIntent(activity));
  }

  @Override
  public final void openHistory() {
    activity.startActivity(HomeActivity.createHistoryIntent(activity));
  }

  /**
   * Uploads, favorites, playlists and watch later all open the home activity, with the tab chosen
   * by its view id.
   */
  @Override
  public final void openUploads() {
    activity.startActivity(HomeActivity.createTabIntent(activity, R.id.uploads));
  }

  @Override
  public final void openFavorites() {
    activity.startActivity(HomeActivity.createTabIntent(activity, R.id.favorites));
  }

  @Override
  public final void openPlaylists() {
    activity.startActivity(HomeActivity.createTabIntent(activity, R.id.playlists));
  }

  @Override
  @Deprecated
  public final void openChannel(String userId) {
    // Opens a channel by user id; the Uri overloads below are the non-deprecated forms.
    activity.startActivity(ChannelActivity.createIntent(activity, userId));
  }

  @Override
  public final void openChannel(Uri channelUri) {
    activity.startActivity(ChannelActivity.createIntent(activity, channelUri));
  }

  @Override
  public final void openChannel(Uri channelUri, int categoryId) {
    activity.startActivity(ChannelActivity.createIntent(activity, channelUri, categoryId));
  }

  @Override
  public final void openPlaylist(Uri playlistUri, boolean playable) {
    activity.startActivity(PlaylistActivity.createIntent(activity, playlistUri, playable));
  }

  @Override
  public final void search(String query) {
    activity.startActivity(ResultsActivity.createIntent(activity, query));
  }

  @Override
  public final void openChannelStoreCategory(Uri uri, ChannelStoreOutline.Category category) {}

  @Override
  public final void watch(String videoId, boolean allowAutoPlay, Referrer referrer) {
    activity.startActivity(WatchActivity.createIntent(activity, videoId, allowAutoPlay, referrer));
  }

  @Override
  public final void playAll(String playlistId, Referrer referrer) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void watch(String videoId, Uri playlist, Referrer referrer) {
    activity.startActivity(WatchActivity.createIntent(activity, videoId, playlist, referrer));
  }

  @Override
  public final void watch(Uri videoUri, int index, boolean allowAutoPlay, Referrer referrer) {
    activity.startActivity(
        WatchActivity.createIntent(activity, videoUri, index, allowAutoPlay, referrer));
  }

  @Override
  public final void showVideoDetails(Video video) {}

  @Override
  public final void openSettings() {
    // Settings is a shared honeycomb activity, so its intent is built directly instead of through
    // a createIntent helper.
    activity.startActivity(new Intent(activity, SettingsActivity.class));
  }

  @Override
  public final void openHelp() {}

  @Override
  public final void openWatchLater() {
    activity.startActivity(HomeActivity.createTabIntent(activity, R.id.watch_later));
  }

  @Override
  public final void openRemoteControl() {}

  /**
   * Shows the add-screen dialog.
   */
  @Override
  public final void showAddScreenDialog(String deviceCode, int volume) {
    // Id 1011 is the add-screen dialog built in BaseTabletController.onCreateDialog; it is shown
    // by id only, and deviceCode and volume are not used here.
    activity.showDialog(1011);
  }
}
