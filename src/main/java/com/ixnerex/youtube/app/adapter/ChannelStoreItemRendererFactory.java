package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.ui.BrowseChannelPaginationListener;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders the channel store's rows (UserProfiles) with a subscribe button, and keeps the
 * subscription state of each channel by its URI. The states are read once, from the signed-in
 * user's subscriptions, when the first row is shown; signed out, every channel is unsubscribed.
 * Subscribing and unsubscribing sign in first. The pagination listener hears the changes made
 * here and tells the position logged with a click.
 */
public final class ChannelStoreItemRendererFactory extends AbstractVideoRenderer
    implements AuthCallback {

  /** A channel's subscription state. */
  public enum State {
    SUBSCRIBED,
    UNSUBSCRIBED,
    WORKING
  }

  final Context context;
  final Analytics analytics;
  final GDataClient gdataClient;
  final UserAuthorizer authenticator;
  final Navigator navigator;
  final ErrorHelper errorHelper;
  final BrowseChannelPaginationListener subscriptionCache;
  final BrowseChannelPaginationListener positionProvider;
  final Activity activity;
  final Handler handler;
  final View.OnClickListener profileClickListener;
  /** Edit URIs of the user's subscriptions, by channel URI. */
  final Map<Uri, Uri> editUris = new HashMap<Uri, Uri>();
  final Map<Uri, State> states = new HashMap<Uri, State>();
  boolean statesRequested;
  /** Whether the user's subscriptions were read: channels with no state are unsubscribed. */
  boolean statesLoaded;
  /** The adapter showing the rows, redrawn when the states arrive. */
  ChannelStoreAdapter adapter;

  public ChannelStoreItemRendererFactory(Context context, Analytics analytics,
      GDataClient gdataClient, UserAuthorizer userAuthorizer, YouTubeApplication application,
      Navigator navigator, ErrorHelper errorHelper,
      BrowseChannelPaginationListener paginationListener, Activity activity) {
    this.context = context;
    this.analytics = analytics;
    this.gdataClient = gdataClient;
    this.authenticator = userAuthorizer;
    this.navigator = navigator;
    this.errorHelper = errorHelper;
    this.subscriptionCache = paginationListener;
    this.positionProvider = paginationListener;
    this.activity = activity;
    this.handler = new Handler(context.getMainLooper());
    this.profileClickListener = new ProfileClickListener(this);
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    return new SubscribeItemHolder(this, view, parent, this);
  }

  void markUnsubscribed(SubscribeItemHolder holder, UserProfile profile) {
    editUris.remove(profile.selfUri);
    setState(holder, profile, State.UNSUBSCRIBED);
  }

  /** Marks the channel subscribed; a null edit URI keeps the one known. */
  void setEditUri(SubscribeItemHolder holder, UserProfile profile, Uri editUri) {
    if (editUri != null) {
      editUris.put(profile.selfUri, editUri);
    }
    setState(holder, profile, State.SUBSCRIBED);
  }

  void setPending(SubscribeItemHolder holder, UserProfile profile) {
    setState(holder, profile, State.WORKING);
  }

  void unsubscribe(SubscribeItemHolder holder, UserProfile clickedProfile,
      UserProfile fetchedProfile, Uri editUri, UserAuth userAuth) {
    gdataClient.deleteSubscription(editUri, userAuth, AsyncHandlerFactory.create(handler,
        new UnsubscribeCallback(this, holder, clickedProfile, fetchedProfile)));
  }

  /** Keeps the state and redraws the holder if it still shows the channel. */
  private void setState(SubscribeItemHolder holder, UserProfile profile, State state) {
    states.put(profile.uri, state);
    if (holder.profile == profile) {
      holder.bindView();
    }
  }

  /** Reads the user's subscriptions, page by page, into the states. */
  @Override
  public void onAuthorized(final UserAuth userAuth) {
    GDataRequest first = gdataClient.getRequestFactory().createRequest(
        gdataClient.getRequestFactory().getSubscriptionsRequest(userAuth).uri, userAuth, 50);
    gdataClient.getSubscriptionsRequester().request(first,
        AsyncHandlerFactory.create(handler, new RequestCallback() {
          @Override
          public void onSuccess(Object request, Object response) {
            Page<?> page = (Page<?>) response;
            for (Object entry : page) {
              Subscription subscription = (Subscription) entry;
              if (subscription.channelUri != null) {
                states.put(subscription.channelUri, State.SUBSCRIBED);
                editUris.put(subscription.channelUri, subscription.editUri);
              }
            }
            if (page.nextUri != null) {
              gdataClient.getSubscriptionsRequester().request(
                  GDataRequest.withUri(page.nextUri, (GDataRequest) request),
                  AsyncHandlerFactory.create(handler, this));
            } else {
              onStatesLoaded();
            }
          }

          @Override
          public void onFailure(Object request, Exception exception) {
            errorHelper.showError(exception);
            onStatesLoaded();
          }
        }));
  }

  @Override
  public void onAuthCancelled() {
    onStatesLoaded();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    onStatesLoaded();
  }

  private void onStatesLoaded() {
    statesLoaded = true;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
