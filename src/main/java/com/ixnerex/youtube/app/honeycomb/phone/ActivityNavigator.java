package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.honeycomb.SettingsActivity;
import com.ixnerex.youtube.app.honeycomb.SettingsActivityV8;
import com.ixnerex.youtube.app.ui.ChannelStoreOutline;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Util;

/**
 * Navigator that opens each destination as a new activity, started from the activity given at
 * construction.
 */
public final class ActivityNavigator
    implements Navigator
{

    /**
     * Every start uses this activity both as the Context for building the intent and as the caller
     * of startActivity.
     */
    private final Activity activity;

    public ActivityNavigator(Activity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void goToHome()
    {
        // Navigating home from a HomeActivity does nothing, rather than starting another
        // HomeActivity on top.
        if (!(activity instanceof HomeActivity))
        {
            activity.startActivity(HomeActivity.createIntent(activity));
        }
    }

    @Override
    public final void goToChannel(Uri uri)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, uri));
    }

    @Override
    public final void goToChannel(Uri uri, int i)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, uri, i));
    }

    @Override
    public final void goToChannelStoreCategory(Uri uri, ChannelStoreOutline.Category category)
    {
        activity.startActivity(ChannelStoreCategoryActivity.createIntent(activity, uri, category));
    }

    @Override
    public final void goToPlaylist(Uri uri, boolean flag)
    {
        activity.startActivity(PlaylistActivity.createIntent(activity, uri, flag));
    }

    @Override
    public final void goToEditVideo(Video video)
    {
        activity.startActivity(EditVideoActivity.createIntent(activity, video));
    }

    @Override
    @Deprecated
    public final void goToChannel(String s)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, s));
    }

    @Override
    public final void goToScreenPairing(String s, int i)
    {
        activity.startActivity(ScreenPairingActivity.newIntent(activity, s, i));
    }

    @Override
    public final void watchVideoInPlaylist(String s, Uri uri, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createUnfavoriteIntent(activity, s, uri, referrer));
    }

    @Override
    public final void watchArtist(String s, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createArtistIntent(activity, s, referrer));
    }

    @Override
    public final void watchVideo(String s, boolean flag, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createAuthenticatedVideoIntent(activity, s, flag, referrer));
    }

    @Override
    public final void watchPlaylist(Uri uri, int i, boolean flag, Referrer referrer)
    {
        activity.startActivity(WatchActivity.createPlaylistIntent(activity, uri, i, flag, referrer));
    }

    @Override
    public final void goToGuide()
    {
    }

    @Override
    public final void goToSearchResults(String s)
    {
        activity.startActivity(ResultsActivity.newIntent(activity, s));
    }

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
        // API level 11 and above gets SettingsActivity. Older platforms get SettingsActivityV8, so
        // both must stay declared.
        if (Util.getSdkVersion() >= 11)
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
