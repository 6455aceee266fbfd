/*
 * Builds the list adapters used for video, playlist and channel lists. Each factory method creates
 * renderer pieces and, in most cases, joins them into an AdapterChain in a fixed order. It hands
 * the result, with a row layout, to an ArtistTrackPagedAdapter. That adapter inflates the layout
 * for each new model row view and asks the renderer for an ItemRenderer to bind it. The channel
 * store method returns a ChannelStoreAdapter instead, and the detailed and watch-later variants
 * share two private builders.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.content.Context;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.ui.BrowseChannelPaginationListener;
import com.ixnerex.youtube.app.ui.WatchLaterMenu;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class ChannelAdapterFactory {

  /**
   * Feed rows put a placeholder and an owner avatar in front of the title, thumbnail and badge
   * pieces. Whether the duration is shown follows the user's setting.
   */
  public static ArtistTrackPagedAdapter createFeedVideoAdapter(Context context,
      GDataClient gdataClient, ImageClient thumbnailLoader,
      CacheClient dataCache, NetworkStatus networkStatus, PrefetchManager prefetchManager,
      UserSettings userSettings) {
    PlaceholderRenderer placeholderAdapter =
        new PlaceholderRenderer(context);
    VideoItemRendererFactory videoAdapter = new VideoItemRendererFactory(context);
    videoAdapter.setShowDuration(userSettings.shouldShowDuration());
    // This thumbnail overload takes the network status rather than a thumbnail size.
    VideoThumbnailAdapter videoThumbnailAdapter =
        VideoThumbnailAdapter.create(context, thumbnailLoader, networkStatus);
    // The feed passes 8 and false as the last two badge arguments, where the detailed list passes
    // 15 and true.
    BadgeRendererFactory badgeFactory = new BadgeRendererFactory(context,
        dataCache, prefetchManager, userSettings.getBadgeConfig(context), 8,
        false);
    VideoOwnerRenderer videoOwnerAdapter =
        new VideoOwnerRenderer(context, gdataClient,
            thumbnailLoader);

    // The pieces go into the chain in the order of these add calls, so reordering the calls
    // changes the chain.
    AdapterChain itemAdapter = new AdapterChain()
        .add(placeholderAdapter)
        .add(videoOwnerAdapter)
        .add(videoAdapter)
        .add(videoThumbnailAdapter)
        .add(badgeFactory);

    return new ArtistTrackPagedAdapter(context, R.layout.the_feed_video_item, itemAdapter);
  }

  public static ArtistTrackPagedAdapter createDetailedVideoAdapter(
      Context context, ImageClient thumbnailLoader,
      CacheClient dataCache, UserSettings userSettings) {
    // A null prefetch manager is forwarded, so the badge factory for this list is built without
    // one.
    return buildDetailedVideoAdapter(context,
        thumbnailLoader,
        dataCache,
        null,
        userSettings,
        null);
  }

  public static ArtistTrackPagedAdapter createDetailedVideoAdapterWithPrefetch(
      Context context, ImageClient thumbnailLoader,
      CacheClient dataCache, PrefetchManager prefetchManager, UserSettings userSettings) {
    // Rejects a null manager up front, because with null the builder would return the same adapter
    // as createDetailedVideoAdapter.
    Preconditions.checkNotNull(prefetchManager, "prefetchStore cannot be null");

    return buildDetailedVideoAdapter(context,
        thumbnailLoader,
        dataCache,
        prefetchManager,
        userSettings,
        null);
  }

  /**
   * Shared by both detailed variants. Rows use the detailed layout and small thumbnails, and
   * setShowDuration is not called, so the video renderer keeps its own default.
   */
  private static ArtistTrackPagedAdapter buildDetailedVideoAdapter(
      Context context,
      ImageClient thumbnailLoader, CacheClient dataCache,
      PrefetchManager prefetchManager, UserSettings userSettings,
      PlaybackSettings playbackSettings) {
    VideoItemRendererFactory videoAdapter = new VideoItemRendererFactory(context);
    VideoThumbnailAdapter videoThumbnailAdapter =
        VideoThumbnailAdapter.create(context, thumbnailLoader,
            ThumbnailRendererFactory.ThumbnailSize.SMALL);
    BadgeRendererFactory badgeFactory = new BadgeRendererFactory(context, dataCache,
        prefetchManager, userSettings.getBadgeConfig(context), 15, true);

    AdapterChain itemAdapter = new AdapterChain()
        .add(videoAdapter)
        .add(videoThumbnailAdapter)
        .add(badgeFactory);

    return new ArtistTrackPagedAdapter(context, R.layout.detailed_video_item, itemAdapter);
  }

  public static ArtistTrackPagedAdapter createWatchLaterPrefetchAdapter(
      Context context,
      ImageClient thumbnailLoader,
      CacheClient dataCache,
      PrefetchManager prefetchManager,
      UserSettings userSettings,
      WatchLaterMenu watchLaterMenu,
      int watchLaterPlaylistTitleId) {

    Preconditions.checkNotNull(prefetchManager, "prefetchStore cannot be null");

    // Builds the same rows as createWatchLaterAdapter, in the default video item layout.
    return buildWatchLaterAdapter(context, thumbnailLoader, watchLaterMenu,
        R.layout.default_video_item);
  }

  public static ArtistTrackPagedAdapter createWatchLaterAdapter(Context context,
      ImageClient thumbnailLoader,
      CacheClient dataCache, UserSettings userSettings, WatchLaterMenu watchLaterMenu,
      int watchLaterPlaylistTitleId) {

    return buildWatchLaterAdapter(context, thumbnailLoader, watchLaterMenu,
        R.layout.default_video_item);
  }

  /**
   * Watch-later rows hide the duration, use small thumbnails and end the chain with a
   * WatchLaterItemHandler bound to the given menu.
   */
  private static ArtistTrackPagedAdapter buildWatchLaterAdapter(
      Context context,
      ImageClient thumbnailLoader,
      WatchLaterMenu watchLaterMenu,
      int viewLayout) {

    VideoItemRendererFactory videoItemRendererFactory = new VideoItemRendererFactory(
        context);
    videoItemRendererFactory.setShowDuration(false);
    VideoThumbnailAdapter videoThumbnailAdapter =
        VideoThumbnailAdapter.create(context, thumbnailLoader,
            ThumbnailRendererFactory.ThumbnailSize.SMALL);

    WatchLaterItemHandler watchLaterItemHandler =
        new WatchLaterItemHandler(watchLaterMenu);

    AdapterChain itemAdapter = new AdapterChain()
        .add(videoItemRendererFactory)
        .add(videoThumbnailAdapter)
        .add(watchLaterItemHandler);

    return new ArtistTrackPagedAdapter(context, viewLayout, itemAdapter);
  }

  /**
   * Channel rows use a single ChannelRendererFactory as the renderer, with no chain.
   */
  public static ArtistTrackPagedAdapter createChannelAdapter(Context context,
      GDataClient gdataClient, ImageClient thumbnailUriLoader) {
    ChannelRendererFactory channelRendererFactory =
        new ChannelRendererFactory(context, gdataClient,
            thumbnailUriLoader);
    return new ArtistTrackPagedAdapter(context,
        R.layout.detailed_channel_item, channelRendererFactory);
  }

  public static ChannelStoreAdapter createChannelStoreAdapter(Context context,
      Analytics analytics, GDataClient gdataClient,
      UserAuthorizer userAuthorizer,
      YouTubeApplication application,
      Navigator navigator,
      ErrorHelper errorHelper,
      ImageClient thumbnailUriLoader,
      BrowseChannelPaginationListener browseChannelPaginationListener,
      Activity activity) {

    ChannelAvatarRenderer rendererFactory =
        new ChannelAvatarRenderer(context, R.id.channel_avatar, thumbnailUriLoader);

    // The same item factory instance goes into the chain and is also passed straight to
    // ChannelStoreAdapter, so both work with one object.
    ChannelStoreItemRendererFactory itemRendererFactory =
        new ChannelStoreItemRendererFactory(context, analytics,
            gdataClient, userAuthorizer, application,
            navigator, errorHelper,
            browseChannelPaginationListener, activity);

    AdapterChain itemAdapter = new AdapterChain()
        .add(rendererFactory)
        .add(itemRendererFactory);

    return new ChannelStoreAdapter(context, R.layout.channel_store_item,
        itemAdapter, itemRendererFactory);
  }

  /**
   * Plain playlist rows: a title piece followed by a large playlist thumbnail.
   */
  public static ArtistTrackPagedAdapter createPlaylistAdapter(Context context,
      ImageClient thumbnailMetadataLoader) {
    PlaylistRenderer playlistAdapter = new PlaylistRenderer(context);
    PlaylistThumbnailRendererFactory thumbnailRendererFactory =
        PlaylistThumbnailRendererFactory.create(
            context, thumbnailMetadataLoader,
            ThumbnailRendererFactory.ThumbnailSize.LARGE);
    AdapterChain playlistItemAdapter = new AdapterChain()
        .add(playlistAdapter)
        .add(thumbnailRendererFactory);
    return new ArtistTrackPagedAdapter(context, R.layout.default_playlist_item,
        playlistItemAdapter);
  }

  /**
   * Detailed playlist rows use small thumbnails and add a PlaylistItemHandler tied to the
   * watch-later menu. Both playlist variants inflate default_playlist_item.
   */
  public static ArtistTrackPagedAdapter createDetailedPlaylistAdapter(Context context,
      ImageClient thumbnailMetadataLoader,
      WatchLaterMenu watchLaterMenu) {
    DetailedPlaylistRenderer detailedPlaylistRendererFactory =
        new DetailedPlaylistRenderer(context);
    PlaylistThumbnailRendererFactory thumbnailRendererFactory =
        PlaylistThumbnailRendererFactory.create(context, thumbnailMetadataLoader,
            ThumbnailRendererFactory.ThumbnailSize.SMALL);
    PlaylistItemHandler playlistMenuItemHandler =
        new PlaylistItemHandler(watchLaterMenu);

    AdapterChain detailedPlaylistItemAdapter = new AdapterChain()
        .add(detailedPlaylistRendererFactory)
        .add(thumbnailRendererFactory)
        .add(playlistMenuItemHandler);
    return new ArtistTrackPagedAdapter(context, R.layout.default_playlist_item,
        detailedPlaylistItemAdapter);
  }
}
