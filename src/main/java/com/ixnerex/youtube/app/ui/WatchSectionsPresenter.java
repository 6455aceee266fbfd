/*
 * Builds and coordinates the watch page's info sections. These are the video info, related videos,
 * comments, and three artist sections (bio, tracks, related artists) that start hidden. The static
 * factory wires each section's renderers, pagers, heading and load-more button. The constructor
 * then hands all six outlines to the superclass and sets their starting visibility. loadVideo
 * binds a video to info, related videos and comments and, for a possible music video, starts a
 * lookup. That lookup's callback writes currentVideo and the artist outlines through the
 * package-private fields here. applyBranding forwards channel branding to the info and
 * related-video sections.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackAdapter;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.BadgeRendererFactory;
import com.ixnerex.youtube.app.adapter.CommentItemOutline;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.app.adapter.PaddingItemDecoration;
import com.ixnerex.youtube.app.adapter.PagingAdapter;
import com.ixnerex.youtube.app.adapter.RelatedArtistsAdapter;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;
import com.ixnerex.youtube.app.adapter.SubscriptionItemRenderer;
import com.ixnerex.youtube.app.adapter.ThumbnailRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoRowAdapter;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.outline.StaggeredGridItemOutline;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.MusicVideo;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

/**
 * The presenter for the watch page info sections.
 */
public final class WatchSectionsPresenter extends BaseInfoView implements VideoRatingListener {
  /**
   * Each tag marks one kind of row for the adapters. headingTag is shared by every section heading
   * built here and is also passed to the comments section.
   */
  private static final ItemAdapterOptions headingTag = new ItemAdapterOptions("Heading");
  private static final ItemAdapterOptions relatedVideoTag = new ItemAdapterOptions("RelatedVideo");
  private static final ItemAdapterOptions relatedVideoListTag =
      new ItemAdapterOptions("RelatedVideoList");
  private static final ItemAdapterOptions commentTag = new ItemAdapterOptions("Comment");

  /**
   * The artist sections use their own tags for their row lists.
   */
  private static final ItemAdapterOptions artistTrackListTag =
      new ItemAdapterOptions("ArtistTrackList");
  private static final ItemAdapterOptions relatedArtistTag = new ItemAdapterOptions("RelatedArtist");

  /**
   * Package-private so DiscoLookupCallback can reach the activity, music client and status
   * listener through the presenter.
   */
  final Activity activity;
  final CacheClient musicClient;
  final ErrorHelper errorHelper;
  final StatusListener statusListener;
  private final WatchInfoView infoOutline;
  private final RelatedVideosOutline relatedVideosOutline;
  private final CommentsSection commentsOutline;

  /**
   * Package-private so the lookup callback can set the artist name and track id on these outlines
   * directly.
   */
  final ArtistInfoOutline artistInfoOutline;
  final ArtistTracksOutline artistTracksOutline;
  final RelatedArtistsOutline relatedArtistsOutline;

  /**
   * The music video found for the video being shown. loadVideo and reset set it to null, and
   * DiscoLookupCallback sets it when a lookup succeeds.
   */
  MusicVideo currentVideo;

  public static WatchSectionsPresenter create(Activity activity, ImageClient imageLoader,
      CacheClient musicClient, GDataClient gdataClient, PlaybackSettings playerSettings,
      Analytics analytics, Navigator navigator, UserAuthorizer userAuthorizer,
      SignInHelper signInHelper, AppConfig appConfig,
      NetworkStatus networkStatus, PrefetchManager prefetchManager, UserSettings userSettings,
      ErrorHelper errorHelper, StatusListener statusListener) {
    // Paging sizes
    int pageSize = activity.getResources().getInteger(R.integer.watch_list_page_size);
    // These three sizes are shared by the related-videos pager, the comments section and both
    // paging artist sections.
    int maxSize = activity.getResources().getInteger(R.integer.watch_list_max_size);
    int firstPageSize = activity.getResources().getInteger(R.integer.watch_list_first_page_size);

    // Info section
    WatchInfoView infoOutline = WatchInfoView.create(activity, analytics, navigator,
        userAuthorizer, gdataClient, imageLoader, networkStatus, playerSettings);
    // The same request factory serves both the related-videos outline and its auth callbacks.
    GDataRequestFactory requestFactory = gdataClient.getRequestFactory();

    // Related videos section
    // Related video columns come from a different resource when the S2 layout is in use.
    int relatedColumns = activity.getResources().getInteger(
        Util.isS2Device() ? R.integer.s2_related_videos_columns : R.integer.related_videos_columns);
    // The related-videos column count depends on the device check above; spacing, heading and
    // button text do not.
    int spacing = activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    String relatedHeading = activity.getResources().getString(R.string.video_info_related_label_text);
    String buttonText = activity.getResources().getString(R.string.load_more_label);
    VideoItemRendererFactory videoRenderer = new VideoItemRendererFactory(activity);
    VideoThumbnailAdapter thumbnailAdapter = VideoThumbnailAdapter.create(activity, imageLoader,
        ThumbnailRendererFactory.ThumbnailSize.SMALL);
    BadgeRendererFactory badgeRenderer = new BadgeRendererFactory(activity, musicClient, prefetchManager,
        userSettings.getBadgeConfig(activity), 15, true);
    PaddingItemDecoration decorationRenderer = new PaddingItemDecoration(
        activity.getResources().getDimensionPixelSize(R.dimen.watch_normal_padding), 0,
        activity.getResources().getDimensionPixelSize(R.dimen.watch_normal_padding), 0);
    // Renderers are chained in this order: video item, thumbnail, badge, padding. The subscription
    // renderer is appended last, and only when playback settings exist.
    AdapterChain itemAdapterChain = new AdapterChain()
        .add(videoRenderer)
        .add(thumbnailAdapter)
        .add(badgeRenderer)
        .add(decorationRenderer);
    if (playerSettings != null) {
      itemAdapterChain.add(new SubscriptionItemRenderer(activity, playerSettings));
    }
    // The related-videos pager fetches pages through the GData video requester with the three
    // paging sizes. RelatedVideosOutline later sets itself as its listener and installs a
    // playable-video filter on it.
    CommentItemOutline relatedPager = new CommentItemOutline(activity, R.layout.detailed_video_item,
        itemAdapterChain, gdataClient.getVideoRequester(), errorHelper,
        pageSize, maxSize, firstPageSize, relatedVideoTag);
    // The row adapter lays the pager's items out in relatedColumns columns and sends taps to
    // RelatedVideoClickListener.
    VideoRowAdapter rowOutline = new VideoRowAdapter(relatedPager,
        activity.getLayoutInflater(), relatedVideoListTag, relatedColumns, spacing, new RelatedVideoClickListener(analytics, navigator), null);
    StatusViewHolder buttonStatusOutline = new StatusViewHolder(activity.getLayoutInflater(),
        null, buttonText);
    // This one body instance goes to both the heading and the related-videos outline, so both act
    // on the same rows and button.
    @SuppressWarnings("unchecked")
    BaseInfoView bodyOutline = new BaseInfoView(rowOutline, buttonStatusOutline);
    CommentsLoadingOutline headingOutline = new CommentsLoadingOutline(activity, headingTag, relatedHeading, bodyOutline);
    // The outline receives the same button holder and pager used in the body above, so its button
    // states and loads reach those exact views.
    RelatedVideosOutline relatedVideosOutline = new RelatedVideosOutline(activity,
        userAuthorizer, requestFactory, pageSize, bodyOutline, headingOutline, buttonStatusOutline,
        relatedPager);

    // Comments section
    CommentsSection commentsOutline = CommentsSection.create(activity, signInHelper, appConfig, analytics, gdataClient, errorHelper,
        pageSize, maxSize, firstPageSize, commentTag, headingTag);

    // Artist info section
    LayoutInflater inflater = activity.getLayoutInflater();
    // The artist bio view is inflated with no parent and wrapped in a single-view adapter, which
    // is shared by the heading and ArtistInfoOutline.
    View artistInfoView = inflater.inflate(R.layout.artist_info, null);
    SingleViewAdapter outline = new SingleViewAdapter(artistInfoView);
    // headingOutline, rowOutline, buttonStatusOutline, relatedColumns, spacing and buttonText are
    // reused as variables for each section. Every section still gets its own new instances.
    headingOutline = new CommentsLoadingOutline(activity, headingTag, activity.getString(
        R.string.artist_bio), outline);
    ArtistInfoOutline artistInfoOutline = new ArtistInfoOutline(activity, artistInfoView,
        headingOutline, outline);

    // Artist tracks section
    relatedColumns = activity.getResources().getInteger(R.integer.artist_tracks_columns);
    spacing = activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    buttonText = activity.getResources().getString(R.string.load_more_label);
    ArtistTrackAdapter trackRenderer = new ArtistTrackAdapter(activity, imageLoader);
    ArtistTrackPagedAdapter trackPager = new ArtistTrackPagedAdapter(activity,
        R.layout.artist_track_item, trackRenderer);
    // The paging adapter wraps the track pager. The staggered grid and ArtistTracksOutline both
    // use this same paging adapter, while the click listener reads tracks from trackPager.
    PagingAdapter allTracksPagingOutline = new PagingAdapter(trackPager, pageSize,
        maxSize, firstPageSize);
    StaggeredGridItemOutline staggeredGridOutline = new StaggeredGridItemOutline(allTracksPagingOutline, true);
    rowOutline = new VideoRowAdapter(staggeredGridOutline,
        activity.getLayoutInflater(), artistTrackListTag, relatedColumns, spacing, new ArtistTracksClickListener(trackPager, analytics, navigator), null);
    buttonStatusOutline = new StatusViewHolder(activity.getLayoutInflater(),
        null, buttonText);
    @SuppressWarnings("unchecked")
    BaseInfoView tracksOutline = new BaseInfoView(rowOutline, buttonStatusOutline);
    // Unlike the other headings, this one is built without a title string.
    headingOutline = new CommentsLoadingOutline(activity, headingTag, tracksOutline);
    ArtistTracksOutline artistTracksOutline = new ArtistTracksOutline(activity,
        gdataClient, allTracksPagingOutline, headingOutline, tracksOutline, buttonStatusOutline);

    // Related artists section
    relatedColumns = activity.getResources().getInteger(R.integer.related_artist_tracks_columns);
    spacing = activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
    relatedHeading = activity.getResources().getString(R.string.related_artists);
    buttonText = activity.getResources().getString(R.string.load_more_label);
    RelatedArtistsAdapter artistsRenderer = new RelatedArtistsAdapter(activity);
    // The paging adapter wraps artistsRenderer. RelatedArtistsOutline recovers it through
    // getWrappedAdapter, and RelatedArtistClickListener reads from it by position.
    PagingAdapter artistsPagingOutline = new PagingAdapter(artistsRenderer, pageSize,
        maxSize, firstPageSize);
    staggeredGridOutline = new StaggeredGridItemOutline(artistsPagingOutline, true);
    rowOutline = new VideoRowAdapter(staggeredGridOutline,
        activity.getLayoutInflater(), relatedArtistTag, relatedColumns, spacing, new RelatedArtistClickListener(artistsRenderer, analytics, navigator), null);
    buttonStatusOutline = new StatusViewHolder(activity.getLayoutInflater(),
        null, buttonText);
    @SuppressWarnings("unchecked")
    BaseInfoView artistsOutline = new BaseInfoView(rowOutline, buttonStatusOutline);
    headingOutline = new CommentsLoadingOutline(activity, headingTag, relatedHeading, artistsOutline);
    RelatedArtistsOutline relatedArtistsOutline = new RelatedArtistsOutline(activity,
        artistsPagingOutline, headingOutline, artistsOutline, buttonStatusOutline);
    // The presenter keeps only the finished outlines and the clients it still needs; the
    // intermediate renderers stay reachable only through those outlines.
    return new WatchSectionsPresenter(activity, musicClient, errorHelper, statusListener, infoOutline,
        relatedVideosOutline, commentsOutline, artistInfoOutline, artistTracksOutline, relatedArtistsOutline);
  }

  /**
   * Instantiate the presenter.
   * @param parent The hosting activity
   * @param musicClient The music client
   * @param errorHelper The error helper instance
   * @param statusListener The status listener
   * @param infoOutline The info outline
   * @param relatedVideosOutline The related videos outline
   * @param commentsOutline The comments outline
   * @param artistInfoOutline The artist information outline
   * @param artistTracksOutline The artist tracks outline
   * @param relatedArtistsOutline The related artists outline
   */
  private WatchSectionsPresenter(Activity parent, CacheClient musicClient, ErrorHelper errorHelper,
      StatusListener statusListener, WatchInfoView infoOutline, RelatedVideosOutline relatedVideosOutline,
      CommentsSection commentsOutline, ArtistInfoOutline artistInfoOutline, ArtistTracksOutline artistTracksOutline,
      RelatedArtistsOutline relatedArtistsOutline) {
    // The superclass receives the sections before the null checks below run. A null section
    // therefore reaches the superclass before its own check can fail.
    super(infoOutline, artistTracksOutline, relatedArtistsOutline, relatedVideosOutline, commentsOutline,
        artistInfoOutline);
    this.infoOutline = Preconditions.checkNotNull(infoOutline, "infoOutline cannot be null");
    this.relatedVideosOutline = Preconditions.checkNotNull(relatedVideosOutline, "relatedVideosOutline cannot " +
        "be null");
    this.commentsOutline = Preconditions.checkNotNull(commentsOutline, "commentsOutline cannot be null");
    this.artistInfoOutline = Preconditions.checkNotNull(artistInfoOutline,
        "artistInfoOutline cannot be null");
    this.artistTracksOutline = Preconditions.checkNotNull(artistTracksOutline, "artistTracksOutline " +
        "cannot be null");
    this.relatedArtistsOutline = Preconditions.checkNotNull(relatedArtistsOutline,
        "relatedArtistsOutline cannot be null");
    activity = Preconditions.checkNotNull(parent, "activity cannot be null");
    this.musicClient = Preconditions.checkNotNull(musicClient, "musicClient cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.statusListener = Preconditions.checkNotNull(statusListener, "statusListener cannot be null");
    // The artist sections start hidden; the lines after set each section's initial loading or body
    // visibility.
    setArtistSectionsVisible(false);
    infoOutline.collapseDescription(false);
    relatedVideosOutline.setLoadingVisible(true);
    commentsOutline.setBodyVisible(true);
    artistInfoOutline.setLoadingVisible(false);
    artistTracksOutline.setLoadingVisible(true);
    relatedArtistsOutline.setLoadingVisible(true);
  }

  /**
   * Reset the presenter state.
   */
  public void reset() {
    // reset clears the music video and hides the artist sections. The info outline stays bound to
    // its last video.
    currentVideo = null;
    setArtistSectionsVisible(false);
    // Passing null makes the related-videos outline clear its pager and drop any pending requests.
    relatedVideosOutline.setVideo(null);
    commentsOutline.clearVideo();
  }

  /**
   * Load a video.
   * @param video The video to load
   */
  public void loadVideo(Video video) {
    Preconditions.checkNotNull(video, "video cannot be null");
    // The old music video and the artist sections are cleared before the new lookup starts. This
    // keeps the previous video's artist data from showing while the lookup runs.
    currentVideo = null;
    this.setArtistSectionsVisible(false);
    infoOutline.bindVideo(video);
    relatedVideosOutline.setVideo(video);
    commentsOutline.setVideo(video);
    // Only a possible music video triggers the lookup. Otherwise the listener hears onVisible at
    // once, the same signal the callback gives when no music video is found.
    if (video.couldBeMusicVideo()) {
      musicClient.requestMusicVideo(video.id, CallbackWrapper.wrap(activity, new DiscoLookupCallback(this)));
    } else {
      statusListener.onVisible();
    }
  }

  /**
   * Apply the branding.
   * @param branding The branding to apply
   */
  public void applyBranding(Branding branding) {
    infoOutline.loadBranding(branding);
    // The related-videos outline builds and sends its requests only from branding onward. Related
    // videos therefore load only after applyBranding follows loadVideo.
    relatedVideosOutline.onBrandingLoaded(branding);
  }

  /**
   * Create a comment post dialog.
   * @return The new comment post dialog
   */
  public Dialog createDialog() {
    // The dialog comes entirely from the comments section; the presenter adds nothing to it.
    return commentsOutline.createPostDialog();
  }

  /**
   * Apply control details to the watch info outline.
   * @param details The details from the controls presenter
   */
  public void applyDetails(ControlsPresenter details) {
    // The controls presenter becomes the info outline's handler for like and dislike actions.
    infoOutline.setLikeDislikeHandler(details);
  }

  @Override
  public void onLikeToggled(boolean liked) {
    // Only the info outline reflects the new like state.
    infoOutline.setLiked(liked);
  }

  /**
   * Create a separator view to place between sections.
   * @param inflater View inflater for creating the view
   * @return An item renderer containing the new separator view
   */
  public static SingleViewAdapter createSeparator(LayoutInflater inflater) {
    // The separator is inflated with a null parent, and each call returns a new view, so no two
    // sections share one separator instance.
    return new SingleViewAdapter(inflater.inflate(R.layout.watch_section_separator, null));
  }

  /**
   * Apply the given visibility to the three artist outlines.
   * @param visible The visibility passed to each artist outline
   */
  private void setArtistSectionsVisible(boolean visible) {
    // The same flag goes to all three artist outlines, so they are always shown or hidden
    // together.
    artistInfoOutline.setVisible(visible);
    artistTracksOutline.setVisible(visible);
    relatedArtistsOutline.setVisible(visible);
  }
}
