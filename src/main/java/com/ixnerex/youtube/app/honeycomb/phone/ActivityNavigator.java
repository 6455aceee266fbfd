/*
 * Turns each Navigator request into an Intent and starts it from the one Activity given to the
 * constructor, so every screen change goes through that activity's startActivity. Most methods
 * hand the Intent building to a static factory on the target screen class and add nothing of their
 * own. Two choices are made here rather than in a factory: goToHome skips the launch when the host
 * already is the home screen, and goToSettings picks a settings screen by platform level. The
 * guide, browse and my-channel requests start nothing on this navigator.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.honeycomb.SettingsActivity;
import com.ixnerex.youtube.app.honeycomb.SettingsActivityV8;
import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

public final class ActivityNavigator
    implements Navigator
{

    /**
     * Host used both as the Context each Intent is built from and as the caller of startActivity.
     */
    private final Activity activity;

    public ActivityNavigator(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void goToHome()
    {
        // The check is on the host's type, not on the back stack: called from the home screen
        // nothing happens, while from any other host the Intent from HomeActivity.createIntent is
        // started.
        if (!(activity instanceof HomeActivity))
        {
            activity.startActivity(HomeActivity.createIntent(activity));
        }
    }

    @Override
    public final void goToChannel(Uri channelUri)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, channelUri));
    }

    @Override
    public final void goToChannel(Uri channelUri, int tabId)
    {
        // Same as the one-argument form, with tabId handed on to ChannelActivity.createIntent.
        activity.startActivity(ChannelActivity.createIntent(activity, channelUri, tabId));
    }

    @Override
    public final void goToChannelStoreCategory(Uri channelUri, ChannelStoreOutline.Category category)
    {
        activity.startActivity(ChannelStoreCategoryActivity.createIntent(activity, channelUri, category));
    }

    @Override
    public final void goToPlaylist(Uri playlistUri, boolean authenticate)
    {
        // The authenticate flag is passed through unchanged for the playlist screen to use.
        activity.startActivity(PlaylistActivity.createIntent(activity, playlistUri, authenticate));
    }

    @Override
    public final void goToEditVideo(Video video)
    {
        activity.startActivity(EditVideoActivity.createIntent(activity, video));
    }

    @Override
    @Deprecated
    public final void goToChannel(String username)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, username));
    }

    @Override
    public final void goToScreenPairing(String videoId, int positionMs)
    {
        // positionMs is handed on with videoId to the pairing screen's factory.
        activity.startActivity(ScreenPairingActivity.newIntent(activity, videoId, positionMs));
    }

    @Override
    public final void watchVideoInPlaylist(String videoId, Uri entryUri, Referrer referrer)
    {
        // Playing from inside a playlist uses the entry Uri with createUnfavoriteIntent, while
        // watchPlaylist passes the playlist Uri and a start index to createPlaylistIntent.
        activity.startActivity(WatchActivity.createUnfavoriteIntent(activity, videoId, entryUri, referrer));
    }

    @Override
    public final void watchArtist(String artistId, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createArtistIntent(activity, artistId, referrer));
    }

    @Override
    public final void watchVideo(String videoId, boolean authenticate, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createAuthenticatedVideoIntent(activity, videoId, authenticate, referrer));
    }

    @Override
    public final void watchPlaylist(Uri playlistUri, int startIndex, boolean authenticate, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createPlaylistIntent(activity, playlistUri, startIndex, authenticate, referrer));
    }

    /**
     * A no-op: callers get neither a screen change nor an error.
     */
    @Override
    public final void goToGuide()
    {
    }

    @Override
    public final void goToSearchResults(String query)
    {
        activity.startActivity(ResultsActivity.newIntent(activity, query));
    }

    /**
     * A no-op, like goToGuide.
     */
    @Override
    public final void goToBrowse()
    {
    }

    /**
     * On the phone the account is a layer of the home screen, opened from its guide.
     */
    @Override
    public final void goToMyChannel()
    {
    }

    @Override
    public final void goToMyUploads()
    {
        activity.startActivity(MyUploadsActivity.createIntent(activity));
    }

    @Override
    public final void goToMyFavorites()
    {
        activity.startActivity(MyFavoritesActivity.createIntent(activity));
    }

    @Override
    public final void goToWatchLater()
    {
        activity.startActivity(WatchLaterActivity.createIntent(activity));
    }

    @Override
    public final void goToWatchHistory()
    {
        activity.startActivity(WatchHistoryActivity.createIntent(activity));
    }

    @Override
    public final void goToMyPlaylists()
    {
        activity.startActivity(MyPlaylistsActivity.createIntent(activity));
    }

    @Override
    public final void goToSettings()
    {
        // Util.getSdkVersion is compared with HONEYCOMB (API level 11): a device on level 11 or
        // higher opens SettingsActivity, while one on level 8, say, opens SettingsActivityV8.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            return;
        } else
        {
            activity.startActivity(new Intent(activity, SettingsActivityV8.class));
            return;
        }
    }

    @Override
    public final void goToLive()
    {
        activity.startActivity(LiveActivity.createIntent(activity));
    }
}
