/*
 * Fills the video details panel of the watch screen and handles taps on it: the title, date,
 * counts, likes bar, description, channel link, subscribe button and +1 button. Many views are
 * optional and are looked up by id or tag, so the same code serves layouts that lack some of them.
 * showLoading and showMessage hide the panel behind a status view, and setVideo reverses this once
 * the data is filled in. setVideo also asks for sign-in to set up +1 and requests the owner
 * profile, while setBranding separately requests a banner image. Their results come back through
 * callbacks that are given this object.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.ActivityListener;
import com.ixnerex.youtube.core.ui.StatusView;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.plus1.PlusOneButton;
import com.ixnerex.youtube.plus1.PlusOneUris;

public final class VideoInfoView implements View.OnClickListener, SubscriptionStatusListener,
        VideoRatingListener, AuthCallback {
    /**
     * The package-visible fields are used by the static showDefaultAvatar and are reachable from
     * the callbacks that are built with this object.
     */
    final Activity activity;
    private final Analytics analytics;
    private final UserAuthorizer userAuthorizer;
    private final GDataClient gdataClient;
    final ImageClient imageLoader;
    private final Navigator navigator;
    private final NetworkStatus networkStatus;

    private final View infoLayout;
    private final StatusView statusView;
    final ImageView brandingImage;
    final FixedAspectRatioFrameLayout brandingFrame;
    final ImageView channelAvatar;

    private final View channelLink;
    private final TextView channelTitle;
    private final TextView subscribeText;
    private final TextView dateView;
    private final TextView viewCountView;
    private final TextView likesDislikesView;
    private final ProgressBar likesBar;
    private final ImageButton likeButton;
    
    private final TextView titleView;
    private final TextView extendedTitleView;
    private final ImageButton dislikeButton;
    private final TextView descriptionView;
    final FrameLayout subscribeButton;
    private final ProgressBar subscribeProgress;
    private final PlusOneButton plusOneButton;
    private final PlaybackSettings plusOneAuthorizer;
    /**
     * This stays null when the layout has no subscribe text view.
     */
    SubscribeHelper subscribeHelper;
    private int subscribedColor;
    private int unsubscribedColor;
    
    private Video video;
    private final OwnerProfileCallback profileCallback;
    final OwnerAvatarCallback avatarCallback;
    
    /**
     * Like and dislike taps are ignored while this is null.
     */
    private ControlsPresenter actions;

    // Shows the placeholder avatar.
    static void showDefaultAvatar(VideoInfoView infoView) {
        infoView.channelAvatar.setImageBitmap(
                BitmapFactory.decodeResource(infoView.activity.getResources(), R.drawable.missing_avatar));
    }

    public VideoInfoView(Activity activity, View infoView,
            Analytics analytics, Navigator navigator,
            GDataClient gdataClient, ImageClient imageLoader, ActivityListener activityListener,
            UserAuthorizer userAuthorizer, PlaybackSettings plusOneAuthorizer,
            NetworkStatus networkStatus) {
        this.activity = activity;
        this.analytics = analytics;
        this.navigator = navigator;
        this.userAuthorizer = userAuthorizer;
        this.gdataClient = gdataClient;
        this.imageLoader = imageLoader;
        this.networkStatus = networkStatus;
        this.profileCallback = new OwnerProfileCallback(this);
        this.avatarCallback = new OwnerAvatarCallback(this);
        
        statusView = StatusView.create(activity, infoView.findViewById(R.id.info_status),
                activityListener);
        statusView.reset();
        infoLayout = infoView.findViewById(R.id.info_layout);
        brandingImage = (ImageView) infoLayout.findViewById(R.id.branding);
        brandingFrame =
                ((FixedAspectRatioFrameLayout) infoLayout.findViewById(R.id.branding_layout));
        titleView = findTextView(R.id.title);
        // Views looked up by tag may be missing from a layout, and each one is null-checked before
        // use.
        extendedTitleView = (TextView) infoLayout.findViewWithTag("title_extended");
        channelAvatar = (ImageView) infoLayout.findViewById(R.id.channel_avatar);

        channelLink = infoLayout.findViewById(R.id.to_channel);
        channelLink.setOnClickListener(this);
        channelTitle = findTextView(R.id.channel_title);
        subscribeText = (TextView) infoLayout.findViewById(R.id.subscribe_text);
        // The subscribe helper and its two label colors are set up only for layouts that have
        // subscribe text, and that label gets an uppercase transformation.
        if (subscribeText != null) {
            ErrorHelper errorHelper = ((YouTubeApplication) activity.getApplication()).getErrorHelper();
            subscribeHelper = new SubscribeHelper(activity, analytics, userAuthorizer, gdataClient,
                    errorHelper, this, "Watch");
            subscribedColor = activity.getResources().getColor(R.color.ics_green);
            unsubscribedColor = activity.getResources().getColor(R.color.black);
            subscribeText.setTransformationMethod(new UppercaseTransformation(activity));
        }
        subscribeButton = ((FrameLayout) infoLayout.findViewById(R.id.subscribe_button));
        if (subscribeButton != null) {
            // The button starts disabled and unclickable; onSubscriptionStatusChanged enables it
            // once a status other than WORKING arrives.
            subscribeButton.setEnabled(false);
            subscribeButton.setOnClickListener(this);
            subscribeButton.setClickable(false);
        }
        subscribeProgress = ((ProgressBar) infoLayout.findViewById(R.id.subscribe_progress));
        this.plusOneAuthorizer = plusOneAuthorizer;
        this.plusOneButton = (PlusOneButton) infoLayout.findViewById(R.id.plus1_button);
        descriptionView = findTextView(R.id.description);
        dateView = findTextView(R.id.date_added);
        viewCountView = findTextView(R.id.num_views);
        likesDislikesView = findTextView(R.id.likes_dislikes);
        likesBar = ((ProgressBar) infoLayout.findViewById(R.id.likes_dislikes_bar));
        likeButton = (ImageButton) infoLayout.findViewWithTag("like_button");
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }
        dislikeButton = (ImageButton) infoLayout.findViewWithTag("dislike_button");
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(this);
        }
    }

    public void showLoading() {
        infoLayout.setVisibility(View.GONE);
        // The info layout stays hidden while the status view shows loading; setVideo makes it
        // visible again and hides the status view.
        statusView.showText(R.string.loading, true);
    }

    public void showMessage(String message) {
        infoLayout.setVisibility(View.GONE);
        statusView.showMessage(message, true);
    }

    public void setVideo(Video video) {
        this.video = Preconditions.checkNotNull(video, "video can't be null");
        // Branding is hidden for every new video so that an earlier banner is not left showing;
        // setBranding requests the new one.
        brandingImage.setVisibility(View.GONE);
        if (brandingFrame != null) {
            brandingFrame.setVisibility(View.GONE);
        }
        titleView.setText(video.title);
        if (extendedTitleView != null) {
            extendedTitleView.setText(video.title);
        }
        // A missing upload date hides the date row instead of leaving empty text.
        if (video.uploadedDate != null) {
            dateView.setText(DateFormat.getLongDateFormat(activity).format(video.uploadedDate));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
        updateLikes(video.likesCount, video.dislikesCount);
        if (subscribeText != null) {
            // Layouts without subscribe text get a leading space before the owner name.
            channelTitle.setText(video.ownerDisplayName);
        } else {
            channelTitle.setText(" " + video.ownerDisplayName);
        }
        // +1 setup waits on this auth request. onAuthorized, onAuthCancelled and onAuthError all end
        // in updatePlusOne.
        if (plusOneButton != null) {
            userAuthorizer.authorize(this);
        }
        // Both rating buttons follow ControlsPresenter.canRate, and they are changed only when the
        // layout has both of them.
        boolean ableToModify = ControlsPresenter.canRate(video);
        if (likeButton != null && dislikeButton != null) {
            likeButton.setEnabled(ableToModify);
            dislikeButton.setEnabled(ableToModify);
        }
        descriptionView.setText(video.description);
        infoLayout.setVisibility(View.VISIBLE);
        statusView.hide();
        if (channelAvatar != null) {
            // The owner profile is requested only when there is an avatar view, and the result
            // goes to profileCallback.
            gdataClient.requestUserProfile(video.ownerUri, CallbackWrapper.wrap(activity, profileCallback));
        }
    }

    @Override
    public void onAuthCancelled() {
        updatePlusOne(null);
    }

    @Override
    public void onAuthError(String account, Exception e) {
        updatePlusOne(null);
    }

    @Override
    public void onAuthorized(UserAuth userAuth) {
        updatePlusOne(userAuth.accountName);
    }

    /**
     * accountName is null when sign-in was dismissed or failed. The button is shown only when both
     * checks pass. plusOneButton is not null-checked here; the call is reached only through
     * authorize, which setVideo issues only when the button exists.
     */
    private void updatePlusOne(String accountName) {
        if (networkStatus.isConnected() && plusOneAuthorizer.isPlusOneEnabled()) {
            L.debug();
            plusOneButton.setVisibility(View.VISIBLE);
            plusOneButton.init(activity, plusOneAuthorizer, networkStatus, accountName);
            // The +1 target comes from the current video, which setVideo assigns before it asks
            // for sign-in.
            plusOneButton.setUri(PlusOneUris.forVideo(video));
        } else {
            L.debug();
            plusOneButton.setVisibility(View.GONE);
        }
    }

    public void setBranding(Branding branding) {
        // Nothing is requested when there is no branding or the branding has no banner URI, so the
        // banner stays hidden as setVideo left it.
        if ((branding != null) && (branding.bannerUri != null)) {
            imageLoader.requestImage(branding.bannerUri,
                    CallbackWrapper.wrap(activity, new BannerImageCallback(this, branding)));
        }
    }

    public void onClick(View v) {
        // Each branch checks its own precondition: a set video for the channel link, and a set
        // actions object for like and dislike.
        if ((v == channelLink) && (video != null)) {
            analytics.trackEvent("WatchChannel");
            navigator.goToChannel(video.owner);
        } else if ((v == likeButton) && (actions != null)) {
            actions.like();
        } else if ((v == dislikeButton) && (actions != null)) {
            actions.dislike();
        } else if (v == subscribeButton) {
            subscribeHelper.toggleSubscription();
        }
    }

    private void updateLikes(int likesCount, int dislikesCount) {
        if (likesDislikesView != null) {
            likesDislikesView.setText(Html.fromHtml(activity.getString(
                    R.string.num_likes_and_dislikes, likesCount, dislikesCount)));
        }
        if (likesBar != null) {
            // The bar shows likes as a share of all votes. For example, 30 likes and 10 dislikes
            // give a max of 40 and a progress of 30, so the bar is three quarters full. With no
            // votes at all, the bar turns indeterminate instead of showing an empty range.
            int count = likesCount + dislikesCount;
            likesBar.setIndeterminate(count == 0);
            likesBar.setMax(count);
            likesBar.setProgress(likesCount);
        }
        if (viewCountView != null) {
            // The view count is read from the current video, so this.video must already be set;
            // setVideo assigns it before calling here.
            viewCountView.setText(Html.fromHtml(
                    activity.getString(R.string.video_views, video.viewCount)));
        }
    }

    @Override
    public void onLikeToggled(boolean like) {
        // The counts are rebuilt from the video's stored totals each time, not from what is on
        // screen. With 30 likes, a like shows 31; a later dislike shows 30 likes again and one
        // more dislike.
        updateLikes(video.likesCount + (like ? 1 : 0),
                video.dislikesCount + (like ? 0 : 1));
    }

    private TextView findTextView(int resId) {
        return (TextView) infoLayout.findViewById(resId);
    }

    @Override
    public void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
        // The state shown is the one the helper reports at this moment.
        SubscribeHelper.SubscriptionStatus currentStatus = subscribeHelper.getStatus();
        switch (currentStatus) {
            case SUBSCRIBED:
                subscribeProgress.setVisibility(View.GONE);
                subscribeText.setText(activity.getString(R.string.subscribed));
                subscribeText.setTextColor(subscribedColor);
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_channel_remove, 0, 0, 0);
                subscribeText.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(true);
                subscribeButton.setClickable(true);
                break;
            case NOT_SUBSCRIBED:
            // A failed request shows the same subscribe state as not subscribed, so the button can
            // be pressed again.
            case ERROR:
                subscribeProgress.setVisibility(View.GONE);
                subscribeText.setText(activity.getString(R.string.subscribe));
                subscribeText.setTextColor(unsubscribedColor);
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_channel_add, 0, 0, 0);
                subscribeText.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(true);
                subscribeButton.setClickable(true);
                break;
            case WORKING:
                // INVISIBLE keeps the label's space in the layout while the spinner shows, and the
                // button is disabled so that no second toggle starts.
                subscribeText.setVisibility(View.INVISIBLE);
                subscribeProgress.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(false);
                subscribeButton.setClickable(false);
                break;
        }
    }
}
