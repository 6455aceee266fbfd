/*
 * Builds and drives the watch screen's information panel from three inflated sections: a branding
 * banner; a head with the title, channel and subscribe controls; and a collapsible body with the
 * description, plus-one and like/dislike controls. create inflates the layouts, and the
 * constructor looks up the views, null-checking those a layout may lack. bindVideo fills the
 * sections for one video and starts asynchronous work: authorization for the plus-one button, and
 * the owner profile request, whose callbacks load the avatar and feed the subscribe helper. Later
 * clicks, subscription status changes and vote changes update the views and read the video stored
 * by bindVideo.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;
import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Branding;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.plus1.PlusOneButton;
import com.ixnerex.youtube.plus1.PlusOneUris;

public final class WatchInfoView extends BaseInfoView
        implements android.view.View.OnClickListener, SubscriptionStatusListener, AuthCallback {
    
    /**
     * The branding section, shared with WatchBannerImageCallback, which makes it visible once a
     * banner image loads.
     */
    final SingleViewAdapter headerHolder;

    /**
     * The body's visibility is the description's expanded state; tapping the title toggles it.
     */
    private final SingleViewAdapter bodyHolder;
    final Activity activity;
    private final Analytics analytics;
    private final Navigator navigator;
    private final UserAuthorizer userAuthorizer;
    private final GDataClient gdataClient;
    final ImageClient imageClient;
    private final NetworkStatus networkStatus;
    private final WatchProfileCallback profileCallback;
    /**
     * Shared with WatchProfileCallback, which routes each avatar request to it; the single
     * instance serves every bound video.
     */
    final WatchThumbnailCallback thumbnailCallback;
    final FixedAspectRatioFrameLayout brandingFrame;
    final ImageView brandingImage;
    private final TextView titleView;
    final ImageView channelAvatar;
    private final View toChannelView;
    private final TextView channelTitle;
    private final TextView subscribeText;
    final FrameLayout subscribeButton;
    private final ProgressBar subscribeProgress;
    private final PlaybackSettings plusOneClient;
    private final PlusOneButton plusOneButton;
    private final TextView descriptionView;
    private final TextView dateAddedView;
    private final TextView viewCountView;
    private final TextView likesDislikesView;
    private final ProgressBar likesDislikesBar;
    private final ImageButton likeButton;
    private final ImageButton dislikeButton;
    /**
     * Created only when the head layout has subscribe_text; otherwise it stays null, which
     * WatchProfileCallback checks before passing on the profile.
     */
    SubscribeHelper subscribeHelper;
    /**
     * Set through setLikeDislikeHandler; until then, like and dislike clicks do nothing.
     */
    private ControlsPresenter likeDislikeHandler;
    /**
     * Null until bindVideo runs. setLiked, updatePlusOneButton and the view-count text read it
     * directly, so they must run after bindVideo.
     */
    private Video video;
    /**
     * Label colors for the two subscription states, read from resources only when subscribe_text
     * exists.
     */
    private int subscribedColor;
    private int notSubscribedColor;

    // Falls back to the placeholder avatar when the channel image can't be loaded.
    static void showDefaultAvatar(WatchInfoView view) {
        view.channelAvatar.setImageBitmap(BitmapFactory.decodeResource(view.activity.getResources(), R.drawable.missing_avatar));
    }
    
    /**
     * Inflates the three section layouts without a parent and wraps each one in a
     * SingleViewAdapter before handing them to the private constructor.
     */
    public static WatchInfoView create(Activity activity, Analytics analytics, Navigator navigator,
            UserAuthorizer userAuthorizer, GDataClient gdataClient, ImageClient imageClient,
            NetworkStatus networkStatus, PlaybackSettings playbackSettings) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View brandingView = layoutInflater.inflate(R.layout.watch_info_branding,
                null, false);
        View infoView = layoutInflater
                .inflate(R.layout.watch_info_head, null, false);
        View bodyView = layoutInflater
                .inflate(R.layout.watch_info_body, null, false);

        SingleViewAdapter brandingHolder = new SingleViewAdapter(brandingView);
        SingleViewAdapter infoHolder = new SingleViewAdapter(infoView);
        SingleViewAdapter bodyHolder = new SingleViewAdapter(bodyView);
        
        return new WatchInfoView(brandingHolder, infoHolder, bodyHolder,
                activity, analytics, navigator,
                userAuthorizer, gdataClient, imageClient, networkStatus,
                playbackSettings);
    }

    private WatchInfoView(SingleViewAdapter brandingHolder,       SingleViewAdapter infoHolder, 
                      SingleViewAdapter bodyHolder, Activity activity, Analytics analytics,
                      Navigator navigator, UserAuthorizer userAuthorizer, GDataClient gdataClient,
                      ImageClient imageClient, NetworkStatus networkStatus, PlaybackSettings playbackSettings) {
        
        // The separator is built from the activity's inflater and passed to the base class along
        // with the three section holders.
        super(brandingHolder, infoHolder, bodyHolder, 
                WatchSectionsPresenter.createSeparator(activity.getLayoutInflater()));
        
        headerHolder = brandingHolder;
        this.bodyHolder = bodyHolder;
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.navigator = Preconditions.checkNotNull(navigator, "navigation cannot be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuth cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
        this.networkStatus = Preconditions.checkNotNull(networkStatus, "networkStatus cannot be null");
        profileCallback = new WatchProfileCallback(this);
        thumbnailCallback = new WatchThumbnailCallback(this);
        // The branding layout's root must be a FixedAspectRatioFrameLayout, or this cast throws;
        // the banner image is looked up inside that frame.
        brandingFrame = (FixedAspectRatioFrameLayout)brandingHolder.getView();
        brandingImage = (ImageView)brandingFrame.findViewById(R.id.branding);
        titleView = (TextView)infoHolder.getView().findViewById(R.id.title);
        titleView.setOnClickListener(this);
        channelAvatar = (ImageView)infoHolder.getView().findViewById(R.id.channel_avatar);
        toChannelView = infoHolder.getView().findViewById(R.id.to_channel);
        toChannelView.setOnClickListener(this);
        channelTitle = (TextView)infoHolder.getView().findViewById(R.id.channel_title);
        subscribeText = (TextView)infoHolder.getView().findViewById(R.id.subscribe_text);
        // Subscription support depends on the head layout having subscribe_text: only then are the
        // helper, both label colors and the uppercase transformation set up.
        if(subscribeText != null) 
        {
            ErrorHelper errorHelper = ((YouTubeApplication)activity.getApplication()).getErrorHelper();
            subscribeHelper = new SubscribeHelper(activity, analytics, userAuthorizer, gdataClient, errorHelper, this, "Watch");
            subscribedColor = activity.getResources().getColor(R.color.ics_green);
            notSubscribedColor = activity.getResources().getColor(R.color.black);
            subscribeText.setTransformationMethod(new UppercaseTransformation(activity));
        }
        subscribeButton = (FrameLayout)infoHolder.getView().findViewById(R.id.subscribe_button);
        if(subscribeButton != null)
        {
            // The button starts disabled and unclickable; onSubscriptionStatusChanged enables it
            // once a status other than WORKING arrives.
            subscribeButton.setEnabled(false);
            subscribeButton.setOnClickListener(this);
            subscribeButton.setClickable(false);
        }
        subscribeProgress = (ProgressBar)infoHolder.getView().findViewById(R.id.subscribe_progress);
        // The playback settings double as the plus-one client and are null-checked here, after the
        // head views are looked up.
        plusOneClient = Preconditions.checkNotNull(playbackSettings, "plusOneClient cannot be null");
        plusOneButton = (PlusOneButton)bodyHolder.getView().findViewById(R.id.plus1_button);
        descriptionView = (TextView)bodyHolder.getView().findViewById(R.id.description);
        dateAddedView = (TextView)infoHolder.getView().findViewById(R.id.date_added);
        viewCountView = (TextView)infoHolder.getView().findViewById(R.id.num_views);
        likesDislikesView = (TextView)bodyHolder.getView().findViewById(R.id.likes_dislikes);
        likesDislikesBar = (ProgressBar)bodyHolder.getView().findViewById(R.id.likes_dislikes_bar);
        // The like and dislike buttons are found by tag rather than id and may be absent; each
        // gets the click listener only if it exists.
        likeButton = (ImageButton)bodyHolder.getView().findViewWithTag("like_button");
        if(likeButton != null)
            likeButton.setOnClickListener(this);
        dislikeButton = (ImageButton)bodyHolder.getView().findViewWithTag("dislike_button");
        if(dislikeButton != null)
            dislikeButton.setOnClickListener(this);
        // The banner starts hidden and the description starts collapsed, so the title first shows
        // the down chevron.
        brandingHolder.setVisible(false);
        setDescriptionExpanded(false);
    }
    
    /**
     * The handler is stored either way, but it only receives the buttons when both exist.
     */
    public final void setLikeDislikeHandler(ControlsPresenter likeDislikeHandler)
    {
        this.likeDislikeHandler = likeDislikeHandler;
        if(likeButton != null && dislikeButton != null) 
            likeDislikeHandler.setButtons(likeButton, dislikeButton);
    }
    
    public final void bindVideo(Video video)
    {
        // Rejects a null video, then hides the banner, which reappears only if a later
        // loadBranding request succeeds.
        this.video = Preconditions.checkNotNull(video, "video can't be null");
        headerHolder.setVisible(false);
        titleView.setText(video.title);
        // A missing upload date removes the row (GONE) instead of leaving it empty.
        if(video.uploadedDate != null)
        {
            dateAddedView.setText(DateFormat.getLongDateFormat(activity).format(video.uploadedDate));
            dateAddedView.setVisibility(View.VISIBLE);
        } else
        {
            dateAddedView.setVisibility(View.GONE);
        }
        int likesCount = video.likesCount;
        int dislikesCount = video.dislikesCount;
        // These counts come straight from the video; setLiked later redraws them with one vote
        // added.
        updateLikesDislikes(likesCount, dislikesCount);
        // Without subscribe_text, the channel name is prefixed with a space.
        if(subscribeText != null)
            channelTitle.setText(video.ownerDisplayName);
        else
            channelTitle.setText(" " + video.ownerDisplayName);
        // The plus-one button is set up only once authorization answers, through onAuthorized,
        // onAuthCancelled or onAuthError.
        if(plusOneButton != null)
            userAuthorizer.authorize(this);
        // Whether rating is allowed is decided per video by ControlsPresenter.canRate; the buttons
        // follow it only when both exist.
        boolean canRate = ControlsPresenter.canRate(video);
        if(likeButton != null && dislikeButton != null)
        {
            likeButton.setEnabled(canRate);
            dislikeButton.setEnabled(canRate);
        }
        // Collapse runs of line breaks into paragraph breaks.
        descriptionView.setText(video.description.replaceAll("[\\r\\n]+", "\r\n\r\n"));
        // An empty description after the replacement hides the view (GONE).
        int visibility;
        // Example: "a\n\n\nb" becomes "a\r\n\r\nb", because the whole run of three breaks is one
        // match. The description must be non-null for the replaceAll above.
        if(descriptionView.getText().length() > 0)
        {
            visibility = View.VISIBLE;
        } else
        {
            visibility = View.GONE;
        }
        descriptionView.setVisibility(visibility);
        // The profile request, whose callback loads the avatar and enables subscribing, is made
        // only when the layout has a channel avatar.
        if(channelAvatar != null)
        {
            gdataClient.requestUserProfile(video.ownerUri, CallbackWrapper.wrap(activity, profileCallback));
        }
    }
    
    /**
     * All three authorization outcomes end in updatePlusOneButton; cancellation and error pass no
     * account name.
     */
    @Override
    public final void onAuthCancelled()
    {
        updatePlusOneButton(null);
    }
    
    @Override
    public final void onAuthError(String accountName, Exception exception)
    {
        updatePlusOneButton(null);
    }
    
    @Override
    public final void onAuthorized(UserAuth userAuth)
    {
        updatePlusOneButton(userAuth.accountName);
    }

    /**
     * Shows and initializes the plus-one button only when the network is connected and plus-one is
     * enabled, and hides it otherwise. It reads the bound video and relies on plusOneButton
     * existing, which bindVideo checks before it starts authorization.
     */
    private void updatePlusOneButton(String accountName)
    {
        if(networkStatus.isConnected() && plusOneClient.isPlusOneEnabled())
        {
            L.debug();
            plusOneButton.setVisibility(View.VISIBLE);
            plusOneButton.init(activity, plusOneClient, networkStatus, accountName);
            plusOneButton.setUri(PlusOneUris.forVideo(video));
        } 
        else
        {
            L.debug();
            plusOneButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing for a null branding or one without a banner URI. Otherwise each request gets
     * its own WatchBannerImageCallback carrying the branding, so a tap can open that branding's
     * target.
     */
    public final void loadBranding(Branding branding)
    {
        if(branding != null && branding.bannerUri != null)
        {
            imageClient.requestImage(branding.bannerUri, CallbackWrapper.wrap(activity, new WatchBannerImageCallback(this, branding)));
        }
    }
    
    /**
     * Dispatches by identity against the stored views. The channel, like and dislike branches do
     * nothing while the video or the handler is missing. A title tap flips the body's visibility
     * together with its chevron.
     */
    @Override
    public final void onClick(View view)
    {
        if(view == toChannelView && video != null)
        {
            analytics.trackEvent("WatchChannel");
            navigator.goToChannel(video.owner);
        } 
        else if(view == likeButton && likeDislikeHandler != null)
            likeDislikeHandler.like();
        else if(view == dislikeButton && likeDislikeHandler != null)
            likeDislikeHandler.dislike();
        else if(view == subscribeButton)
            subscribeHelper.toggleSubscription();
        else if(view == titleView)
            setDescriptionExpanded(!bodyHolder.isVisible());
    }
    
    /**
     * Example: 30 likes and 10 dislikes give a bar with max 40 and progress 30; with no votes at
     * all, the bar turns indeterminate instead of showing an empty range.
     */
    private void updateLikesDislikes(int likeCount, int dislikeCount)
    {
        if(likesDislikesView != null)
            likesDislikesView.setText(Html.fromHtml(activity.getString(R.string.num_likes_and_dislikes, likeCount, dislikeCount)));
        if(likesDislikesBar != null)
        {
            int count = likeCount + dislikeCount;
            likesDislikesBar.setIndeterminate(count == 0);
            likesDislikesBar.setMax(count);
            likesDislikesBar.setProgress(likeCount);
        }
        // The view count always comes from the bound video, whatever counts were passed in.
        if(viewCountView != null)
            viewCountView.setText(Html.fromHtml(activity.getString(R.string.video_views, video.viewCount)));
    }
    
    /**
     * Adds the user's vote on top of the video's stored counts without changing them. On 5 likes
     * and 2 dislikes, true shows 6 and 2 and false shows 5 and 3, so repeated calls never stack
     * votes.
     */
    public final void setLiked(boolean newLike)
    {
        int likeCount = video.likesCount + (newLike ? 1 : 0);
        int dislikeCount = video.dislikesCount + (!newLike ? 1 : 0);
        updateLikesDislikes(likeCount, dislikeCount);
    }
    
    /**
     * Reads the status from subscribeHelper rather than from the argument. SUBSCRIBED shows the
     * subscribed label in the subscribed color with a remove icon. NOT_SUBSCRIBED and ERROR both
     * show the subscribe label with an add icon. WORKING hides the label behind the progress bar
     * and locks the button until the next status arrives.
     */
    @Override
    public final void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status)
    {
        switch(subscribeHelper.getStatus())
        {
        default:
            break;
        case SUBSCRIBED:
            subscribeProgress.setVisibility(View.GONE);
            subscribeText.setText(activity.getString(R.string.subscribed));
            subscribeText.setTextColor(subscribedColor);
            subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_remove, 0, 0, 0);
            subscribeText.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(true);
            subscribeButton.setClickable(true);
            break;
        case NOT_SUBSCRIBED:
        case ERROR:
            subscribeProgress.setVisibility(View.GONE);
            subscribeText.setText(activity.getString(R.string.subscribe));
            subscribeText.setTextColor(notSubscribedColor);
            subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_add, 0, 0, 0);
            subscribeText.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(true);
            subscribeButton.setClickable(true);
            break;
        case WORKING:
            subscribeText.setVisibility(View.INVISIBLE);
            subscribeProgress.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(false);
            subscribeButton.setClickable(false);
            break;
        }
    }
    
    /**
     * Keeps the title's trailing chevron in step with the body: up when expanded, down when
     * collapsed.
     */
    private void setDescriptionExpanded(boolean expanded)
    {
        int chevron;
        if(expanded)
            chevron = R.drawable.ic_chevron_up;
        else
            chevron = R.drawable.ic_chevron_down;
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevron, 0);
        bodyHolder.setVisible(expanded);
    }
    
    /**
     * Hides the body whatever the flag is; unlike setDescriptionExpanded, it leaves the title's
     * chevron unchanged.
     */
    public final void collapseDescription(boolean flag)
    {
        bodyHolder.setVisible(false);
    }

    /**
     * No row of this info panel can be selected as a list item.
     */
    @Override
    public final boolean isItemSelectable(int position)
    {
        return false;
    }

}
