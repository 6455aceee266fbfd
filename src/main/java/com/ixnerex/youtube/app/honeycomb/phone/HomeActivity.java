/*
 * Hosts the phone home screen: a guide drawer and one current content layer in a frame that slides
 * right to reveal the guide. onCreate builds the guide view but starts the guide only after a
 * sign-in decision. startGuide then selects the item named in the intent. Selections come back
 * through onItemSelected, which builds a layer with createLayer and swaps it in with showLayer.
 * The started and resumed flags mirror the activity's lifecycle, so a layer swapped in later
 * catches up on the onStart, onResume and onShow calls it missed. Lifecycle calls reach the guide
 * only once guideStarted is set.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConstants;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.ui.SubscribeListener;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.Referrer;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.utils.Util;

/**
 * The phone's home screen and launcher: the guide drawer on the left and one content layer, which
 * slides aside to show the guide. Selecting a guide item shows its layer. The extra
 * {@code guide_selection} names the guide item to select (for example REMOTE). At the first
 * start the user is asked to sign in, unless they declined before. On an xlarge screen the
 * launcher intent opens the tablet home instead.
 */
public class HomeActivity extends YouTubeActivity
    implements GuideListener, SubscribeListener, View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

  /** What opened the guide drawer. */
  enum SlideTrigger {
    CLICK,
    /**
     * Set by onHomeSelected just before it slides the drawer.
     */
    HOME
  }

  /**
   * The length of the slide animation, and also the delay before the slide trigger view reappears
   * after an animated close.
   */
  private static final int SLIDE_MILLIS = 250;

  GuideLayer guide;
  /**
   * slideDrawer reads this to label the OpenGuide analytics event and then clears it, so an
   * opening with no trigger set is not tracked.
   */
  SlideTrigger slideTrigger;
  SharedPreferences preferences;

  private UserAuthorizer userAuthorizer;
  private GDataClient gdataClient;
  private ErrorHelper errorHelper;
  private View contentFrame;
  private ViewGroup layerContainer;
  private View slideTriggerView;
  private ContentLayer content;
  /**
   * Set in startGuide. Until then the guide has had no onCreate, and the resume and pause calls
   * skip it.
   */
  private boolean guideStarted;
  /**
   * True while the content frame is shifted right to show the guide.
   */
  private boolean drawerOpen;
  /**
   * started and resumed let showLayer bring a new layer up to the state the activity is already
   * in.
   */
  private boolean started;
  private boolean resumed;

  public static Intent createIntent(Context context) {
    return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    preferences = app.getPreferences();
    // Only the launcher action redirects on an xlarge screen, so intents with other actions still
    // open this phone home. preferences is assigned before this check, so onDestroy still has it
    // after the early finish.
    if (Util.isXLargeScreen(this) && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
      startActivity(com.ixnerex.youtube.app.honeycomb.tablet.HomeActivity.createIntent(this));
      finish();
      return;
    }
    setContentView(R.layout.home_activity);
    userAuthorizer = app.getUserAuthorizer();
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    contentFrame = findViewById(R.id.home_content);
    layerContainer = (ViewGroup) findViewById(R.id.layer_container);
    slideTriggerView = findViewById(R.id.slide_trigger);
    slideTriggerView.setOnClickListener(new SlideTriggerClickListener(this));

    guide = new GuideLayer(this, this);
    ((ViewGroup) findViewById(R.id.guide_container)).addView(guide.getContentView());
    // From here on, any preference change reaches the current layer through
    // onSharedPreferenceChanged.
    preferences.registerOnSharedPreferenceChangeListener(this);
    // A user who signed out before is not asked to sign in again, and the guide starts at once.
    if (userAuthorizer.isSignedIn() || preferences.getBoolean("user_signed_out", false)) {
      startGuide();
    } else {
      // The guide is built once this sign-in ends: signed in (onSignedIn) or not (onCancel).
      userAuthorizer.authorize(this, new SignOutCallback(this));
    }
  }

  private void startGuide() {
    guideStarted = true;
    guide.onCreate();
    // Sign-in can end after onResume has already run, so the guide catches up on the resume here.
    if (resumed) {
      guide.onResume();
    }
    // getIntent returns the newest intent, because onNewIntent calls setIntent.
    selectFromIntent(getIntent());
  }

  private void selectFromIntent(Intent intent) {
    String selection = intent.getStringExtra("guide_selection");
    if (selection != null) {
      guide.selectItem(selection, false);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stored so that a guide that starts later selects from this newest intent.
    setIntent(intent);
    // Before the guide has started, the selection waits for startGuide.
    if (guideStarted) {
      selectFromIntent(intent);
    }
  }

  @Override
  protected void onDestroy() {
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
    // content stays null until the first layer is shown.
    if (content != null) {
      content.onStart();
    }
  }

  @Override
  protected void onStop() {
    // Only the flag changes: the current layer gets no stop call.
    started = false;
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    if (guideStarted) {
      guide.onResume();
    }
    if (content != null) {
      content.onResume();
    }
  }

  @Override
  protected void onPause() {
    resumed = false;
    if (guideStarted) {
      guide.onPause();
    }
    if (content != null) {
      content.onPause();
    }
    super.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Unlike onResume, this reaches the guide whether or not it has started.
    guide.onConfigurationChanged(newConfig);
    if (content != null) {
      content.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The key is not passed on: any change simply notifies the current layer.
    if (content != null) {
      content.onPreferenceChanged();
    }
  }

  @Override
  protected final String getPageName() {
    return "yt_home";
  }

  @Override
  protected final Dialog onCreateCustomDialog(int id) {
    // 1004 is the remote queue's item menu.
    if (content instanceof RemoteQueueLayer) {
      // Only the remote queue layer builds dialogs. Any other layer gets null, whatever the id.
      return ((RemoteQueueLayer) content).createDialog(id);
    }
    return null;
  }

  @Override
  public boolean onHomeSelected() {
    slideTrigger = SlideTrigger.HOME;
    // Passing drawerOpen as close toggles the drawer: an open drawer closes and a closed one
    // opens.
    slideDrawer(drawerOpen, true);
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer instead of leaving the activity.
    if (drawerOpen) {
      slideDrawer(true, true);
    } else {
      super.onBackPressed();
    }
  }

  /** A tap on the content while the drawer is open closes the drawer. */
  @Override
  public void onClick(View view) {
    slideDrawer(true, true);
  }

  /** Closes the guide drawer, or opens it when close is false. */
  void slideDrawer(boolean close, boolean animate) {
    // A request for the state the drawer is already in returns at once.
    if (close != drawerOpen) {
      return;
    }
    drawerOpen = !close;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
    int from = params.leftMargin;
    // Example: with a guide_width of 240 px, opening sets a left margin of 240 and a right margin
    // of -240, so the frame keeps its width and moves 240 px right.
    params.leftMargin = drawerOpen ? getResources().getDimensionPixelSize(R.dimen.guide_width) : 0;
    params.rightMargin = -params.leftMargin;
    contentFrame.setLayoutParams(params);
    if (animate) {
      // The animation starts from the old position. Opening from 0 to 240 runs from offset -240 to
      // 0, so the frame seems to slide from where it was.
      TranslateAnimation animation = new TranslateAnimation(from - params.leftMargin, 0, 0, 0);
      animation.setDuration(SLIDE_MILLIS);
      contentFrame.startAnimation(animation);
    }
    if (drawerOpen) {
      // The trigger view is hidden while the drawer is open. On close it returns only once the
      // animation has had time to end.
      slideTriggerView.setVisibility(View.GONE);
      if (slideTrigger != null) {
        getAnalytics().trackEvent("OpenGuide", slideTrigger.toString());
      }
      guide.onShow();
      if (content != null) {
        content.onShow();
      }
    } else {
      slideTriggerView.postDelayed(new ShowViewRunnable(this, slideTriggerView),
          animate ? SLIDE_MILLIS : 0);
      guide.onHide();
      if (content != null) {
        content.onHide();
      }
    }
    // Cleared on every slide that changes state, so a trigger labels only the next event.
    slideTrigger = null;
  }

  // GuideListener

  @Override
  public boolean onItemSelected(String itemName, boolean userAction) {
    // A tap on Account while signed out starts sign-in and returns false without showing a layer.
    if ("ACCOUNT".equals(itemName) && !userAuthorizer.isSignedIn()) {
      userAuthorizer.authorize(this, new SignOutCallback(this));
      return false;
    }
    // Live opens its own screen rather than a layer.
    if ("LIVE_GUIDE_ITEM".equals(itemName)) {
      getBackNavigator().goToLive();
      return false;
    }
    if ("RECOMMENDED_GUIDE_ITEM".equals(itemName)) {
      // The recommendations are the user's own, so the request carries the user's auth.
      userAuthorizer.authorize(new AuthCallback() {
        @Override
        public void onAuthorized(UserAuth userAuth) {
          // The layer appears only once authorization succeeds, but for a user action the drawer
          // closes right away below.
          showLayer(createFeedLayer(R.string.guide_recommended_for_you_feed,
              AppConstants.FEED_RECOMMENDATION,
              gdataClient.getRequestFactory().getPersonalizedFeedRequest(userAuth)));
        }

        @Override
        public void onAuthCancelled() {
        }

        @Override
        public void onAuthError(String accountName, Exception exception) {
          // A cancelled sign-in shows nothing and leaves the current layer in place.
          errorHelper.showError(exception);
        }
      });
    } else {
      ContentLayer layer = createLayer(itemName);
      // createLayer returns null for REMOTE without a connected remote control, and the selection
      // is then refused.
      if (layer == null) {
        return false;
      }
      showLayer(layer);
    }
    // Selections made by code, such as the one from the intent, leave the drawer as it is.
    if (userAction) {
      slideDrawer(true, true);
    }
    return true;
  }

  private ContentLayer createLayer(String itemName) {
    GDataRequestFactory factory = gdataClient.getRequestFactory();
    if ("ACCOUNT".equals(itemName)) {
      return new AccountLayer(this);
    } else if ("REMOTE".equals(itemName)) {
      RemoteControl remoteControl = ((YouTubeApplication) getApplication()).getRemoteControl();
      // Null when there is no remote control or it is not connected.
      return remoteControl != null && remoteControl.isConnected()
          ? new RemoteQueueLayer(this, getBackNavigator(), getAnalytics()) : null;
    } else if ("CHANNEL_STORE".equals(itemName)) {
      return new ChannelStoreLayer(this, this);
    } else if ("THE_FEED".equals(itemName)) {
      return new FeedLayer(this, new ChannelStoreOpenListener(this));
    } else if ("TRENDING_GUIDE_ITEM".equals(itemName)) {
      return createFeedLayer(R.string.guide_trending_feed, AppConstants.HOME_REFERRER,
          factory.getDefaultFeedRequest());
    } else if (CategoryResources.resourceMap.containsKey(itemName)) {
      Pair<Integer, Integer> resources = CategoryResources.resourceMap.get(itemName);
      return createFeedLayer(resources.first, AppConstants.BROWSE, factory.createStandardFeed(
          GDataRequestFactory.StandardFeed.MOST_VIEWED, itemName, null,
          GDataRequestFactory.TimeFilter.ALL_TIME));
    }
    // Any other item is a subscribed channel, named by its URI.
    return new ChannelLayer(this, Uri.parse(itemName), this);
  }

  private ContentLayer createFeedLayer(int titleRes, Referrer referrer, GDataRequest request) {
    return new FromYouTubeFeedLayer(this, getString(titleRes), false, referrer,
        gdataClient.getRequester(), request);
  }

  private void showLayer(ContentLayer layer) {
    // The old layer is paused only if the activity is resumed, matching the onResume it got. It is
    // then deactivated and its view removed.
    if (content != null) {
      if (resumed) {
        content.onPause();
      }
      content.onDeactivate();
      layerContainer.removeView(content.getContentView());
    }
    content = layer;
    // The activity is passed as the layer's touch listener, so onClick handles its taps.
    layer.setTouchListener(this);
    layerContainer.addView(layer.getContentView());
    // A new layer always runs onCreate, onLoad and onActivate, then catches up with the activity's
    // start, resume and drawer state.
    layer.onCreate();
    layer.onLoad();
    layer.onActivate();
    if (started) {
      layer.onStart();
    }
    if (resumed) {
      layer.onResume();
    }
    if (drawerOpen) {
      layer.onShow();
    }
    // A null title hides the action bar title instead of showing a stale subtitle.
    String title = layer.getTitle();
    if (title != null) {
      setActionBarSubtitle(title);
    } else {
      hideActionBarTitle();
    }
  }

  /** The drawer opened: the channel store tutorial shows the first time. */
  @Override
  public void onDrawerChanged() {
    // The preference defaults to true, so the tutorial shows on each opening until the preference
    // holds false.
    if (preferences.getBoolean("show_channel_store_turorial", true) && !guide.isTutorialShown()) {
      guide.showTutorial();
    }
  }

  /** The drawer closed: a tutorial that still shows goes away. */
  @Override
  public void onHide() {
    if (guide.isTutorialShown()) {
      guide.dismissTutorial();
    }
  }

  // Sign-in at the start and from the guide's sign-in row

  @Override
  public void onSignedIn(Activity activity, UserAuth userAuth) {
    super.onSignedIn(activity, userAuth);
    // A sign-in after the guide is running, such as one from the Account item, only calls
    // listenForAccountChanges. The first sign-in starts the guide.
    if (guideStarted) {
      guide.listenForAccountChanges();
    } else {
      startGuide();
    }
  }

  /** The user chose not to sign in. */
  void onCancel() {
    // Guarded so that a sign-in cancelled from the Account item does not start the guide a second
    // time.
    if (!guideStarted) {
      startGuide();
    }
  }

  void onError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    // An error still starts the guide, just as a cancel does.
    onCancel();
  }

  // SubscribeListener: subscriptions changed in a channel layer or the channel store

  @Override
  public void onSubscriptionChanged(Subscription subscription) {
    guide.addSubscription(subscription);
  }

  @Override
  public void onChannelRemoved(Uri uri) {
    guide.addUriItem(uri);
  }

  @Override
  public void onChannelRenamed(Uri uri, String name) {
  }

  @Override
  public void onChannelSelected(Uri uri) {
    // The URI string is the same item name that createLayer parses into a channel layer. false is
    // the flag startGuide also passes for selections made by code.
    guide.selectItem(uri.toString(), false);
  }
}
