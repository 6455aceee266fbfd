/*
 * Builds the two lists of a channel screen, an uploads grid and an activity-event grid, each
 * topped by a header showing the channel profile and a subscribe button. Activation requests the
 * user profile, and until it arrives the lists only show loading. ChannelProfileCallback then
 * stores the profile, starts both loads, binds the headers and wires the header clicks.
 * Subscription state lives in a SubscribeHelper that reports back through
 * onSubscriptionStatusChanged, which redraws the button and forwards the result to the
 * SubscribeListener only after a user tap. Column counts come from a resource integer and are
 * reapplied on configuration changes.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.AdapterChain;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.adapter.BadgeRendererFactory;
import com.ixnerex.youtube.app.adapter.EventItemHandler;
import com.ixnerex.youtube.app.adapter.VideoItemRendererFactory;
import com.ixnerex.youtube.app.adapter.VideoThumbnailAdapter;
import com.ixnerex.youtube.app.prefetch.PrefetchManager;
import com.ixnerex.youtube.app.ui.ChannelHeader;
import com.ixnerex.youtube.app.ui.EventClickHandler;
import com.ixnerex.youtube.app.ui.SubscribeHelper;
import com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus;
import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.app.ui.SubscriptionStatusListener;
import com.ixnerex.youtube.app.ui.UppercaseTransformation;
import com.ixnerex.youtube.app.ui.RelatedVideosRequestLoader;
import com.ixnerex.youtube.app.ui.VideoGridAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.Analytics.VideoCategory;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.adapter.ItemListAdapter;
import com.ixnerex.youtube.core.loader.CacheClient;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;

/**
 * Layer showing a channel's uploads and
 * activity feed for the specified user.
 */
public final class ChannelLayer extends SpinnerFilterLayer
    implements View.OnClickListener, SubscriptionStatusListener {
  private final Uri channelUri;
  private final LayoutInflater inflater;
  private final ImageClient imageLoader;
  private final CacheClient cacheClient;
  private final NetworkStatus networkStatus;
  private final PrefetchManager prefetcher;
  private final UserSettings userSettings;
  private final GDataClient gdataClient;
  private final Requester requester;
  private final ErrorHelper errorHelper;
  private final UserAuthorizer authorizer;

  /**
   * Package-visible so ChannelActivityPresenter can open videos and channels through it.
   */
  final Navigator navigator;
  final Analytics analytics;
  /**
   * Null until ChannelProfileCallback stores the fetched profile. The create, bind and load
   * methods test it to decide whether to load now or only show loading.
   */
  UserProfile userProfile;
  ChannelHeader uploadsHeader;
  View uploadsHeaderView;
  /**
   * Null until createEventsAdapter runs; the profile callback checks it before loading events.
   */
  EventClickHandler activityPresenter;
  ChannelHeader eventsHeader;
  View eventsHeaderView;
  /**
   * Null until createUploadsAdapter runs; the profile callback checks it before loading uploads.
   */
  RelatedVideosRequestLoader uploadsFeed;
  SubscribeHelper subscribeHelper;

  private VideoGridAdapter uploadsGrid;
  private VideoGridAdapter eventsGrid;
  private View subscribeButton;
  private TextView subscribeText;
  private ProgressBar subscribeProgress;
  private final int subscribedColor;
  private final int blackColor;
  private View toChannelView;
  private final SubscribeListener listener;
  private final Resources resources;

  /**
   * Creates a new layer.
   * @param activity the hosting activity.
   * @param channelUri the channel uri.
   */
  public ChannelLayer(YouTubeActivity activity, Uri channelUri, SubscribeListener listener) {
    super(activity);

    this.channelUri = Preconditions.checkNotNull(channelUri, "channeluri cannot be null");
    inflater = LayoutInflater.from(activity);
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();
    this.resources  = application.getResources();
    this.imageLoader = application.getImageLoader();
    this.cacheClient = application.getCacheClient();
    this.networkStatus = application.getNetworkStatus();
    this.prefetcher = application.getPrefetchManager();
    this.userSettings = application.getUserSettings();
    this.gdataClient = application.getGDataClient();
    this.requester = gdataClient.getRequester();
    this.errorHelper = application.getErrorHelper();
    this.analytics = application.getAnalytics();
    this.navigator = activity.getBackNavigator();
    this.authorizer = application.getUserAuthorizer();
    // This layer is passed in as its SubscriptionStatusListener, so status changes from the helper
    // arrive in onSubscriptionStatusChanged.
    this.subscribeHelper =
        new SubscribeHelper(activity, analytics, authorizer, gdataClient, errorHelper, this,
            "ChannelLayer");

    // Configure colors for subscribe button
    this.subscribedColor = activity.getResources().getColor(R.color.ics_green);
    this.blackColor = activity.getResources().getColor(R.color.black);

    this.listener = listener;
    // No subscribe tap has happened yet, so status reports from the first refresh are not
    // forwarded to the listener.
    this.subscribeRequested = false;
  }

  @Override
  public final void onActivate() {
    super.onActivate();
    // Each activation re-requests the profile, so the callback runs again and reloads whichever
    // feeds already have loaders.
    refreshCurrentList();
  }

  private void refreshCurrentList() {
    gdataClient.requestUserProfile(channelUri,
        CallbackWrapper.wrap(activity, new ChannelProfileCallback(this)));
  }

  /**
   * Builds the uploads list. A renderer chain of title, thumbnail and badge factories feeds a
   * paged adapter, which is wrapped in a padded grid below a new header. If the profile is already
   * known the uploads load at once; otherwise the feed shows loading and ChannelProfileCallback
   * starts the load later. Returns the inner paged adapter, not the grid.
   */
  @Override
  protected final ItemListAdapter createUploadsAdapter(PagedListView listView) {
    YouTubeActivity activity = this.activity;
    VideoItemRendererFactory titleFactory = new VideoItemRendererFactory(activity);
    titleFactory.setTypeface(userSettings.getTypeface());
    VideoThumbnailAdapter thumbnailFactory =
        VideoThumbnailAdapter.create(activity, imageLoader, networkStatus);
    BadgeRendererFactory badgeFactory =
        new BadgeRendererFactory(activity, cacheClient, prefetcher,
            userSettings.getBadgeConfig(activity),
            8,
            false);

    AdapterChain videoRenderers = new AdapterChain()
        .add(titleFactory)
        .add(thumbnailFactory)
        .add(badgeFactory);
    ArtistTrackPagedAdapter adapter = new ArtistTrackPagedAdapter(activity,
        R.layout.default_video_item,
        videoRenderers);
    Pair<View, ChannelHeader> header = createHeader((ViewGroup) listView);
    uploadsHeaderView = header.first;
    uploadsHeader = header.second;
    listView.addHeader(uploadsHeaderView);
    uploadsGrid = new VideoGridAdapter(activity, adapter);
    // The top padding dimension is used for both the top and the bottom edge.
    uploadsGrid.setPadding(
        (int) resources.getDimension(R.dimen.row_padding_left),
        (int) resources.getDimension(R.dimen.row_padding_top),
        (int) resources.getDimension(R.dimen.row_padding_right),
        (int) resources.getDimension(R.dimen.row_padding_top));
    // Must follow the assignment of uploadsGrid, because updateColumns skips lists that are still
    // null.
    updateColumns();
    this.uploadsFeed = new RelatedVideosRequestLoader(activity,
        listView,
        uploadsGrid,
        requester,
        errorHelper,
        false,
        navigator,
        false,
        AppConstants.CHANNEL_UPLOADS,
        analytics,
        VideoCategory.ChannelUploads);

    if (userProfile != null) {
      loadUploads();
    } else {
      uploadsFeed.showLoading();
    }
    return adapter;
  }

  /**
   * Asks the feed to load the uploads.
   */
  void loadUploads() {
    // Requires userProfile to be set, since its uploadsUri is read to build the single request for
    // the feed.
    uploadsFeed.load(new GDataRequest[] {
        gdataClient.getRequestFactory().createRequest(userProfile.uploadsUri)});
  }

  /**
   * Mirrors createUploadsAdapter, with two differences. The renderer chain is wrapped in an
   * EventItemHandler for the event item layout. The grid goes to a ChannelActivityPresenter, which
   * loads the events and handles their clicks.
   */
  @Override
  protected final ItemListAdapter createEventsAdapter(PagedListView listView) {
    Context context = this.activity;
    VideoItemRendererFactory titleFactory = new VideoItemRendererFactory(context);
    titleFactory.setTypeface(userSettings.getTypeface());
    VideoThumbnailAdapter thumbnailFactory =
        VideoThumbnailAdapter.create(context, imageLoader, networkStatus);
    BadgeRendererFactory badgeFactory =
        new BadgeRendererFactory(context, cacheClient, prefetcher,
            userSettings.getBadgeConfig(context),
            8,
            false);

    AdapterChain videoRenderers = new AdapterChain()
        .add(titleFactory)
        .add(thumbnailFactory)
        .add(badgeFactory);
    EventItemHandler eventFactory = new EventItemHandler(context.getResources(),
        videoRenderers);
    ArtistTrackPagedAdapter adapter =
        new ArtistTrackPagedAdapter(context, R.layout.default_event_item, eventFactory);
    Pair<View, ChannelHeader> header = createHeader((ViewGroup) listView);
    eventsHeaderView = header.first;
    eventsHeader = header.second;
    listView.addHeader(eventsHeaderView);

    eventsGrid = new VideoGridAdapter(activity, adapter);
    eventsGrid.setPadding(
        (int) resources.getDimension(R.dimen.row_padding_left),
        (int) resources.getDimension(R.dimen.row_padding_top),
        (int) resources.getDimension(R.dimen.row_padding_right),
        (int) resources.getDimension(R.dimen.row_padding_top));
    // Runs after eventsGrid is assigned so the new grid picks up the current column count.
    updateColumns();
    // Refresh is allowed on the events list.
    activityPresenter =
        new ChannelActivityPresenter(this, activity, listView, eventsGrid, gdataClient, errorHelper,
            true);

    if (userProfile != null) {
      loadEvents();
    } else {
      activityPresenter.showLoading();
    }
    return adapter;
  }

  /**
   * Asks the event presenter to load the events.
   */
  void loadEvents() {
    // Like loadUploads, this requires a non-null userProfile, whose activityUri is read here.
    activityPresenter.load(new GDataRequest[] {
        gdataClient.getRequestFactory().createRequest(userProfile.activityUri)});
  }

  /**
   * Inflates the header without attaching it (attach flag false), so the list adds it itself. The
   * profile is bound right away only if it is already known; otherwise ChannelProfileCallback
   * binds it later.
   */
  private Pair<View, ChannelHeader> createHeader(ViewGroup parent) {
    View headerView = inflater.inflate(R.layout.guide_channel_header, parent, false);
    ChannelHeader header = new ChannelHeader(activity, headerView, gdataClient, imageLoader,
        errorHelper);
    if (userProfile != null) {
      header.bind(userProfile);
    }
    return Pair.create(headerView, header);
  }

  /**
   * Initializes the subscribe button view.
   */
  private void initSubscribeButton(View parent) {
    // These fields are overwritten on each call, so they always point at the header shown last.
    // The parent must contain subscribe_button, which is used without a check, while the text and
    // progress views are optional and null-checked.
    subscribeButton = parent.findViewById(R.id.subscribe_button);
    subscribeText = (TextView) parent.findViewById(R.id.subscribe_text);

    if (subscribeText != null) {
      subscribeText.setTransformationMethod(new UppercaseTransformation(activity));
    }

    subscribeProgress = (ProgressBar) parent.findViewById(R.id.subscribe_progress);
    subscribeButton.setOnClickListener(this);
    // Draws the button at once from the helper's current status instead of waiting for the next
    // status change.
    updateSubscribeButton();
  }

  /**
   * With a profile, only the subscription status is refreshed. Without one, the profile request is
   * repeated, and its callback also gives the helper the profile.
   */
  public final void updateActionBar() {
    if (userProfile != null) {
      subscribeHelper.refresh();
    } else {
      refreshCurrentList();
    }
  }

  void bindToChannel(View parent) {
    // Lets the header open the channel when clicked
    if (userProfile != null) {
      // Wired only once a profile exists, because onClick navigates to userProfile.uri.
      toChannelView = parent.findViewById(R.id.to_channel);
      toChannelView.setClickable(true);
      toChannelView.setOnClickListener(this);
    }
  }

  @Override
  protected final void showUploads() {
    super.showUploads();
    // Runs after super.showUploads() and rebinds the subscribe views to the uploads header, so one
    // set of fields serves whichever list is visible.
    initSubscribeButton(uploadsHeaderView);
    bindToChannel(uploadsHeaderView);
  }

  @Override
  protected final void showEvents() {
    super.showEvents();
    // Same rebinding as showUploads, aimed at the events header.
    initSubscribeButton(eventsHeaderView);
    bindToChannel(eventsHeaderView);
  }

  /**
   * Updates the view to reflect the latest from the model.
   */
  private void updateSubscribeButton() {
    // Maps the helper's status onto the views. SUBSCRIBED shows green text with a remove icon, and
    // NOT_SUBSCRIBED shows black text with an add icon. WORKING disables clicks and hides the text
    // behind a visible spinner; INVISIBLE keeps the text's space so the header does not shift. Any
    // other status leaves the views as they are. Each view is null-checked because a status change
    // can arrive before initSubscribeButton has run.
    switch (subscribeHelper.getStatus()) {
      case SUBSCRIBED:
        if (subscribeButton != null) {
          subscribeButton.setClickable(true);
        }

        if (subscribeText != null) {
          subscribeText.setTextColor(subscribedColor);
          subscribeText.setText(R.string.channel_subscribed);
          subscribeText.setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_channel_remove,
              0,
              0, 0);
          subscribeText.setVisibility(View.VISIBLE);
        }

        if (subscribeProgress != null) {
          subscribeProgress.setVisibility(View.GONE);
        }
        break;
      case NOT_SUBSCRIBED:
        if (subscribeButton != null) {
          subscribeButton.setClickable(true);
        }

        if (subscribeText != null) {
          subscribeText.setTextColor(blackColor);
          subscribeText.setText(R.string.subscribe);
          subscribeText.setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_channel_add,
              0,
              0, 0);
          subscribeText.setVisibility(View.VISIBLE);
        }

        if (subscribeProgress != null) {
          subscribeProgress.setVisibility(View.GONE);
        }
        break;
      case WORKING:
        if (subscribeButton != null) {
          subscribeButton.setClickable(false);
        }

        if (subscribeText != null) {
          subscribeText.setVisibility(View.INVISIBLE);
        }

        if (subscribeProgress != null) {
          subscribeProgress.setVisibility(View.VISIBLE);
        }
        break;
      default:
    }
  }

  @Override
  public final void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
    // A final status counts as a finished user action only if onClick set subscribeRequested, and
    // the flag is consumed here so later refreshes do not notify the listener. Example: a tap sets
    // the flag. WORKING then arrives, the flag stays true and no callback fires. SUBSCRIBED
    // follows, the flag is read as true and cleared, and the listener gets the subscription.
    boolean subscribeActionCompleted = false;
    if (SubscribeHelper.SubscriptionStatus.SUBSCRIBED == status
        || SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED == status) {
      subscribeActionCompleted = subscribeRequested;
      subscribeRequested = false;
    }
    updateSubscribeButton();
    if (SubscribeHelper.SubscriptionStatus.WORKING != status
        && subscribeActionCompleted && listener != null) {
      if (SubscribeHelper.SubscriptionStatus.SUBSCRIBED == status) {
        listener.onSubscriptionChanged(subscribeHelper.getSubscription());
      } else if (SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED == status) {
        // Unsubscribing reports the channel's uri rather than a subscription object.
        listener.onChannelRemoved(userProfile.uri);
      }
    }
  }

  /**
   * Set by a tap on the subscribe button and cleared when SUBSCRIBED or NOT_SUBSCRIBED arrives.
   */
  private boolean subscribeRequested;

  @Override
  public final void onClick(View v) {
    // Compared by identity with the views bound last by initSubscribeButton and bindToChannel, so
    // only the currently bound header's views react.
    if (v == subscribeButton) {
      subscribeRequested = true;
      subscribeHelper.toggleSubscription();
    } else if (v == toChannelView) {
      navigator.goToChannel(userProfile.uri);
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateColumns();
  }

  /**
   * The column count comes from a resource integer that can differ per configuration. Either grid
   * may still be null before its create method runs, so each is skipped when unset.
   */
  private void updateColumns() {
    Resources resources = activity.getResources();
    int numColumns = resources.getInteger(R.integer.guide_content_num_columns);

    if (uploadsGrid != null) {
      uploadsGrid.setNumColumns(numColumns);
    }

    if (eventsGrid != null) {
      eventsGrid.setNumColumns(numColumns);
    }
  }
}
