package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.Optional;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.UserProfile;

/**
 * Subscribes the signed-in user to a channel and unsubscribes again, and tells its listener each
 * status: WORKING while a request runs, then SUBSCRIBED, NOT_SUBSCRIBED, or ERROR when it failed.
 * Given a channel, it looks up whether the signed-in user follows it; signed out, the channel is
 * NOT_SUBSCRIBED. A toggle signs the user in when needed. The reply callbacks (SubscribeCallback,
 * SubscribeAuthCallback, SubscriptionLookupCallback, UnsubscribeCallback) work on its fields.
 */
public final class SubscribeHelper implements AuthCallback {

  /** The state of the user's subscription to the channel. */
  public enum SubscriptionStatus {
    WORKING, SUBSCRIBED, NOT_SUBSCRIBED, ERROR
  }

  final Activity activity;
  private final Analytics analytics;
  private final UserAuthorizer userAuthorizer;
  final GDataClient subscriptionClient;
  final ErrorHelper errorHelper;
  private final SubscriptionStatusListener listener;
  private final String source;

  UserProfile channelProfile;
  UserAuth userAuth;
  /** Where the subscription is deleted; null when unknown, so it is looked up first. */
  Uri editUri;
  Subscription subscription;
  /** WORKING until the channel is known and its status looked up. */
  private SubscriptionStatus status = SubscriptionStatus.WORKING;

  public SubscribeHelper(Activity activity, Analytics analytics, UserAuthorizer userAuthorizer,
      GDataClient subscriptionClient, ErrorHelper errorHelper,
      SubscriptionStatusListener listener, String source) {
    this.activity = activity;
    this.analytics = analytics;
    this.userAuthorizer = userAuthorizer;
    this.subscriptionClient = subscriptionClient;
    this.errorHelper = errorHelper;
    this.listener = listener;
    this.source = source;
  }

  static void updateStatus(SubscribeHelper helper, SubscriptionStatus status) {
    helper.status = status;
    helper.listener.onSubscriptionStatusChanged(status);
  }

  static void onRequestFailed(SubscribeHelper helper) {
    updateStatus(helper, SubscriptionStatus.ERROR);
  }

  /** Records a subscribe button tap in a list, at the row's position. */
  public static void logSubscribeClick(Analytics analytics, String source, int position,
      boolean unsubscribe) {
    analytics.trackEvent(unsubscribe ? "Unsubscribe" : "Subscribe", source, position);
  }

  /** The channel to follow; its status is looked up at once. */
  public void setProfile(UserProfile profile) {
    channelProfile = profile;
    editUri = null;
    subscription = null;
    refresh();
  }

  /** Looks up again whether the signed-in user follows the channel. */
  public void refresh() {
    updateStatus(this, SubscriptionStatus.WORKING);
    userAuthorizer.authorize(new AuthCallback() {
      @Override
      public void onAuthorized(UserAuth auth) {
        userAuth = auth;
        subscriptionClient.findSubscription(auth, channelProfile.username,
            CallbackWrapper.wrap(activity, new RequestCallback() {
              @Override
              public void onSuccess(Object request, Object response) {
                subscription = (Subscription) ((Optional) response).get();
                editUri = subscription == null ? null : subscription.editUri;
                updateStatus(SubscribeHelper.this, subscription == null
                    ? SubscriptionStatus.NOT_SUBSCRIBED : SubscriptionStatus.SUBSCRIBED);
              }

              @Override
              public void onFailure(Object request, Exception exception) {
                onRequestFailed(SubscribeHelper.this);
              }
            }));
      }

      @Override
      public void onAuthCancelled() {
        updateStatus(SubscribeHelper.this, SubscriptionStatus.NOT_SUBSCRIBED);
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        onRequestFailed(SubscribeHelper.this);
      }
    });
  }

  public SubscriptionStatus getStatus() {
    return status;
  }

  /** The user's subscription to the channel, when known. */
  public Subscription getSubscription() {
    return subscription;
  }

  /** Unsubscribes when subscribed, else subscribes; signs the user in first when needed. */
  public void toggleSubscription() {
    boolean subscribed = status == SubscriptionStatus.SUBSCRIBED;
    analytics.trackEvent(subscribed ? "Unsubscribe" : "Subscribe", source);
    if (subscribed) {
      userAuthorizer.authorize(activity, new SubscribeAuthCallback(this, errorHelper));
    } else {
      userAuthorizer.authorize(activity, this);
    }
  }

  // AuthCallback of a subscribe

  @Override
  public void onAuthorized(UserAuth auth) {
    userAuth = auth;
    updateStatus(this, SubscriptionStatus.WORKING);
    subscriptionClient.subscribe(channelProfile.username, auth,
        CallbackWrapper.wrap(activity, new SubscribeCallback(this)));
  }

  @Override
  public void onAuthCancelled() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
  }
}
