/*
 * Builds and drives the navigation drawer list: account rows as headers, the user's subscriptions
 * as the adapter's items, and the trending, live and category rows as footers. onCreate creates
 * the adapter and loader and starts authorization. onAuthorized hands a subscriptions request to
 * the loader, while a cancelled or failed authorization adds the account and YouTube rows directly
 * and selects trending. A selection goes through the listener, either at once or posted to a
 * GuideMessageHandler, and selectedItem decides each row's look in bindSelectionState. The remote
 * row is inserted or removed as the remote control connects or drops, which shifts the stored
 * header ids and rebuilds the footers.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.adapter.ArtistTrackPagedAdapter;
import com.ixnerex.youtube.app.compat.StringSetPrefs;
import com.ixnerex.youtube.app.remote.RemoteControl;
import com.ixnerex.youtube.app.remote.RemoteControlListener;
import com.ixnerex.youtube.app.remote.RemoteControlProvider;
import com.ixnerex.youtube.app.ui.TutorialView;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.UserSettings;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.converter.http.CategoryListConverter;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.loader.ImageClient;
import com.ixnerex.youtube.core.model.Category;
import com.ixnerex.youtube.core.model.Subscription;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GuideLayer extends Layer implements AuthCallback, RequestCallback {

	final YouTubeApplication app;
	final UserSettings settings;
	final LayoutInflater inflater;
	final GuideListener listener;
	final ListView listView;
	ArtistTrackPagedAdapter adapter;
	private final RemoteGuideItem remoteItem;
	final SharedPreferences preferences;
	final ImageClient imageLoader;
    /**
     * Maps each category footer id returned by adapter.addFooter to its category key. It is
     * emptied in clearYoutubeItems and refilled in addYoutubeItems, so a key is only valid for the
     * current footer build.
     */
    final SparseArray guideKeys;
	final GDataClient gdataClient;
	final Analytics analytics;
	CommentsLoader itemLoader;
	GuideItemBase channelStoreItem;
	TutorialView tutorialView;
	View channelsItemView;

    /**
     * Each id stays -1 until its row is added. The ids are indexes returned by the adapter, so any
     * header insert or remove before them must shift them, as updateRemoteItem does.
     */
    int accountItemId = -1;
    int feedItemId = -1;
    int channelStoreItemId = -1;
    int remoteItemId = -1;
    int recommendedItemId = -1;
    int trendingItemId = -1;
    int liveItemId = -1;

	/**
	 * Guide key of the selected row. It is set only after the listener accepts a selection, and
	 * onResume re-selects it when the language changes.
	 */
	String selectedItem = null;
	/**
	 * Decides where the tutorial points and which row replaces a removed remote selection: the
	 * feed when true, trending when false.
	 */
	boolean showChannels = false;
	boolean tutorialPending = false;
	
	private RemoteControlListener remoteListener;
	private RemoteControl remoteControl;
	private RemoteControlProvider remoteProvider;
	/**
	 * These two flags make addAccountItems and addYoutubeItems add their rows once. Only the
	 * footer flag is reset, by clearYoutubeItems.
	 */
	private boolean accountItemsAdded;
	private boolean youtubeItemsAdded;
	private final PagedListView pagedListView;
	UserAuth userAuth;
	private final View rootView;
	private final ErrorHelper errorHelper;
	private final UserAuthorizer userAuthorizer;
	private final Handler handler;
	private final SignInCallback signInCallback;
	private final RequestCallback requestCallback;
	private String lastLanguage;
	/**
	 * Null until the first category response arrives. After that, addYoutubeItems prefers it to
	 * the saved preference.
	 */
	private Set selectedCategories;

	/**
	 * The selected row gets the selected background and the default typeface. Every other row gets
	 * the normal background and the user's typeface. TextUtils.equals accepts nulls, so with no
	 * selection no row with a real key is marked.
	 */
	static void bindSelectionState(GuideLayer guideLayer, View view, TextView textView, String guideKey) {
		boolean selected = TextUtils.equals(guideLayer.selectedItem, guideKey);
		view.setBackgroundResource(selected ? R.drawable.bg_drawer_selected : R.drawable.bg_drawer_normal);
		textView.setTypeface(selected ? Typeface.DEFAULT : guideLayer.settings.getTypeface());
	}

	/**
	 * Gives package classes a route to the private updateRemoteItem.
	 */
	static void onRemoteControlChanged(GuideLayer guideLayer, RemoteControl theRemoteControl) {
		guideLayer.updateRemoteItem(theRemoteControl);
	}

	// Always clears the flag, whatever is passed
	static boolean clearTutorialPending(GuideLayer guideLayer, boolean pending) {
		guideLayer.tutorialPending = false;
		return false;
	}

	// Points the tutorial at the channels item when channels are shown, else at the channel store item
	static void showTutorialTarget(GuideLayer guideLayer) {
		// Nothing is shown unless showTutorial has set the flag. A null target view also leaves
		// the tutorial hidden.
		if (guideLayer.tutorialPending) {
			if (guideLayer.showChannels) {
				if (guideLayer.channelsItemView != null) {
					guideLayer.tutorialView.setText(guideLayer.app.getText(R.string.cling_your_channels));
					guideLayer.tutorialView.setTargetView(guideLayer.activity.getWindow().getDecorView(), guideLayer.channelsItemView);
					guideLayer.tutorialView.setVisibility(View.VISIBLE);
				}
			} else if (guideLayer.channelStoreItem != null && guideLayer.channelStoreItem.view != null) {
				guideLayer.tutorialView.setText(guideLayer.app.getText(R.string.find_and_add_channels));
				guideLayer.tutorialView.setTargetView(guideLayer.activity.getWindow().getDecorView(), guideLayer.channelStoreItem.view);
				guideLayer.tutorialView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onFailure(Object theRequest, Exception theException) {
	}

	@Override
	public final void onSuccess(Object theRequest, Object theResponse)
    {
		// Converts the category response for the device's country. Only terms that have a drawer
		// resource are kept; for example, terms A, B and C with only A and C in resourceMap give
		// the set {A, C}.
		List categories = CategoryListConverter.convert((List)theResponse, Util.getCountry(activity));
		selectedCategories = new HashSet();
        Category category;
        for (Iterator iterator = categories.iterator(); iterator.hasNext(); )
        {
        	category = (Category)iterator.next();                                                     
            if (CategoryResources.resourceMap.containsKey(category.term))
            {
            	selectedCategories.add(category.term);
            }
        }
        // The set is only saved here; the footers change the next time addYoutubeItems builds
        // them.
        StringSetPrefs.edit(preferences).putStringSet("youtube_categories", selectedCategories).apply();
    }

    /**
     * The adapter and item loader are created in onCreate, not here, so anything that touches the
     * adapter needs onCreate to have run first.
     */
    public GuideLayer(YouTubeActivity activity, GuideListener listener) {

    	super(activity);

        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // Bound to the main looper, so deferred selections run on the UI thread after the current
        // work finishes.
        handler = new GuideMessageHandler(this, activity.getMainLooper());
    	app = (YouTubeApplication) activity.getApplication();
        userAuthorizer = app.getUserAuthorizer();
        gdataClient = app.getGDataClient();
        imageLoader = app.getImageLoader();
        errorHelper = app.getErrorHelper();
        settings = app.getUserSettings();
        analytics = app.getAnalytics();
        remoteProvider = app.getRemoteControlProvider();
        remoteListener = new RemoteControlListenerAdapter(this);
        
        rootView = inflater.inflate(R.layout.guide_layer, null);
        pagedListView = (PagedListView) rootView.findViewById(R.id.guide_items);
        listView = (ListView) pagedListView.getListView();
        listView.setDividerHeight(0);
        preferences = app.getPreferences();
        remoteItem = new RemoteGuideItem(this);
        lastLanguage = app.getLanguage();
        signInCallback = new SignInCallback(this);
        guideKeys = new SparseArray(CategoryResources.resourceMap.size());
        // The category request in addYoutubeItems uses this wrapped callback, so its results reach
        // onSuccess and onFailure through it.
        requestCallback = CallbackWrapper.wrap(activity, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = new ArtistTrackPagedAdapter(activity, R.layout.guide_item, new SubscriptionAdapterFactory(this));
        selectedItem = null;
        itemLoader = new GuideFeedCallback(this, activity, pagedListView, adapter, gdataClient.getSubscriptionsRequester(), errorHelper);
        pagedListView.setOnItemClickListener(new GuideItemClickListener(this));
        // The result arrives at onAuthorized, onAuthCancelled or onAuthError.
        userAuthorizer.authorize(this);
    }

    @Override
    public void onAuthorized(UserAuth theUserAuth) {
    	// Stored before the load, so a later addAccountItems shows the account row and the feed
    	// row instead of the sign-in row.
    	userAuth = theUserAuth;
    	itemLoader.load(new GDataRequest[] {
    			gdataClient.getRequestFactory().getSubscriptionsRequest(theUserAuth)
    	});
    	return;
    }

    @Override
    public void onAuthCancelled() {
        // If no earlier authorization set userAuth, the account section gets only the sign-in and
        // channel store rows.
        addAccountItems();
        addYoutubeItems();
        selectItem("TRENDING_GUIDE_ITEM", false);
    }

    @Override
    public void onAuthError(String accountName, Exception theException) {
        // An error is handled the same way as a cancellation.
        onAuthCancelled();
    }

    // Select guide item based on GuideItem tag string
    public final void selectItem(String guideKey, boolean runImmediately) {
        // Without a listener, nothing is selected. The immediate path stores the key only if the
        // listener returns true. The deferred path posts message 0 with the key, and
        // GuideMessageHandler applies the same rule later. Both paths redraw the rows so
        // bindSelectionState shows the new selection.
        if (listener != null) {
            if (runImmediately) {
                if (listener.onItemSelected(guideKey, runImmediately)) {
                    selectedItem = guideKey;
                    adapter.notifyDataSetChanged();
                }
            } else {
                handler.obtainMessage(0, guideKey).sendToTarget();
            }
        }
    }
    
	public final void showTutorial() {
		// With the decor view as root, the tutorial layout is attached to the window, and the
		// returned view is the decor view that is searched next.
		View rootView = inflater.inflate(R.layout.tutorial_view, (ViewGroup)activity.getWindow().getDecorView());
		tutorialView = (TutorialView)rootView.findViewById(R.id.tutorial_view);
		tutorialView.setTypeface(app.getUserSettings().getTypeface());

		tutorialView.setDismissListener(new ChannelStoreTutorialListener(this));
		// The flag is set before the post so the posted runnable sees a pending tutorial.
		tutorialPending = true;
		listView.post(new SelectGuidePositionRunnable(this));
	}

	public final boolean isTutorialShown() {
		// Stays true until clearTutorialPending resets it.
		return tutorialPending;
	}
	
	public final void dismissTutorial() {
		// tutorialView is null until showTutorial has run.
		tutorialView.dismiss();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so remote events only arrive while the layer is
        // resumed.
        remoteProvider.addListener(remoteListener);
        // ensure the remote guide item is showing the right state
        updateRemoteItem(remoteProvider.getRemoteControl());
        // Re-select guide item on resume if language changed
        if (selectedItem != null) {
            // lastLanguage only advances while something is selected. Example: lastLanguage "en"
            // and current "de" re-selects through the handler; the next resume sees "de" twice and
            // does nothing.
            final String currentLanguage = app.getLanguage();
            final boolean languageChanged = !Util.equal(lastLanguage, currentLanguage);
            lastLanguage = currentLanguage;
            if (languageChanged) {
                selectItem(selectedItem, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        remoteProvider.removeListener(remoteListener);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getLayerType() {
        return 0;
    }

    @Override
    public void onHide() {
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void onShow() {
        if (listener != null) {
            listener.onDrawerChanged();
        }
    }
    
    final void addAccountItems() {
        // Runs once per layer. Each id is the value returned by adapter.addHeader; updateRemoteItem
        // inserts the remote row at channelStoreItemId and shifts the channel store and feed ids.
        // Any other insert in this range must adjust those ids too.
        if (!accountItemsAdded) {
            adapter.addHeader(new GuideLabelItem(this, R.string.guide_account_label));
            // Signed in gives an account row; otherwise a sign-in row. The channels label and the
            // feed row are added only when signed in.
            if (userAuth != null) {                
                accountItemId = adapter.addHeader(new AccountGuideItem(this, activity, userAuth));
            } else {                
                accountItemId = adapter.addHeader(new GuideStaticTextItem(this, "ACCOUNT", R.string.menu_sign_in, R.drawable.ic_drawer_signin));
            }

            channelStoreItem = new GuideStaticTextItem(this, "CHANNEL_STORE", R.string.guide_channel_store, R.drawable.ic_drawer_addchannels);
            channelStoreItemId = adapter.addHeader(channelStoreItem);

            if (userAuth != null) {
                adapter.addHeader(new GuideLabelItem(this, R.string.guide_channels_label));                
                feedItemId = adapter.addHeader(new GuideStaticTextItem(this, "THE_FEED", R.string.guide_the_feed, R.drawable.ic_drawer_feed));
            }
            
            accountItemsAdded = true;
            // Applies the remote state that was saved while the account rows did not exist yet,
            // when updateRemoteItem could not insert the row.
            updateRemoteItem(remoteControl);
        }
    }
    
    final void addYoutubeItems() {
    	if(youtubeItemsAdded) {
    		return;
    	}
    	
    	adapter.addFooter(new GuideLabelItem(this, R.string.guide_from_youtube_label));
    	// Sign-in is checked at build time, so the recommended row only changes when the footers
    	// are rebuilt.
    	if(userAuthorizer.isSignedIn()) {
    		recommendedItemId = adapter.addFooter(new GuideStaticTextItem(this, "RECOMMENDED_GUIDE_ITEM", R.string.guide_recommended_for_you_feed, R.drawable.ic_drawer_yt_recommended));
    	}
    	trendingItemId = adapter.addFooter(new GuideStaticTextItem(this, "TRENDING_GUIDE_ITEM", R.string.guide_trending_feed, R.drawable.ic_drawer_yt_trending));
    	if(app.getConfig().isLiveEnabled()) {
    		liveItemId = adapter.addFooter(new GuideStaticTextItem(this, "LIVE_GUIDE_ITEM", R.string.live_category, R.drawable.ic_drawer_yt_live));
    	}

    	// The response arrives later at onSuccess. The rows below use the set known now.
    	gdataClient.requestCategories(Locale.getDefault().getLanguage(), Util.getCountry(activity), requestCallback);
        // Precedence: the set from this session's response, then the saved preference, and by
        // default every key in resourceMap. On a first run with nothing saved, every resource
        // category is listed.
        Set set = selectedCategories != null ? selectedCategories : StringSetPrefs.getStringSet(preferences, "youtube_categories", CategoryResources.resourceMap.keySet());
        Map.Entry entry;
        // Rows follow resourceMap's iteration order, not the order of the set.
        for (Iterator iterator = CategoryResources.resourceMap.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (Map.Entry)iterator.next();
            if (set.contains(entry.getKey())) {
            	int id = adapter.addFooter(new GuideLinkItem(this, (String)entry.getKey(), ((Integer)((Pair) entry.getValue()).first).intValue(), ((Integer)((Pair) entry.getValue()).second).intValue()));
                guideKeys.put(id, entry.getKey());
            }
        }
        youtubeItemsAdded = true;
    }

    final void clearYoutubeItems() {
    	// The footer id fields keep their old values until addYoutubeItems assigns them again.
    	youtubeItemsAdded = false;
    	guideKeys.clear();
    	adapter.clearFooters();
    }
    
    final void refreshYoutubeItems() {
    	// Rebuilds only when footers already exist, so this never adds them before the first
    	// build.
    	if(youtubeItemsAdded) {
    		clearYoutubeItems();
    		addYoutubeItems();
    	}
    }
    
	public final void listenForAccountChanges() {
		// The next authorization result goes to signInCallback instead of this layer.
		userAuthorizer.authorize(signInCallback);
	}
	
	public final void addSubscription(Subscription subscription) {
		// Null is ignored. The footers follow the items, so they are rebuilt at their new
		// positions.
		if (subscription != null) {
			adapter.add(subscription);
			adapter.notifyDataSetChanged();
			refreshYoutubeItems();
		}
	}
	
	public final void addUriItem(Uri uri) {
		// Removes the adapter items that the filter matches for this uri, then rebuilds the
		// footers, which follow them.
		adapter.removeMatching(new ChannelPathFilter(this, uri));
		refreshYoutubeItems();
	}
	
	private void updateRemoteItem(RemoteControl theRemoteControl) {
		remoteControl = theRemoteControl;

		// Example: channel store id 2 and feed id 4. Inserting the remote row at 2 makes them 3
		// and 5, and removing it restores 2 and 4. An id of -1 means not added and is never
		// shifted. The secondary rows below move as well, so they are rebuilt at their new
		// positions.
		if (remoteControl != null && remoteControl.isConnected()) {
			remoteItem.setRemoteState(remoteControl.getScreen());
			// The row is inserted once, and only after the account rows exist. In every other case
			// a redraw is enough to show the new screen state.
			if (remoteItemId < 0 && accountItemsAdded) {
				remoteItemId = adapter.insertHeader(channelStoreItemId, remoteItem);
				channelStoreItemId += channelStoreItemId >= 0 ? 1 : 0;
				feedItemId += feedItemId < 0 ? 0 : 1;
				refreshYoutubeItems();
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Does nothing if the row was never inserted.
			if (remoteItemId >= 0) {
				adapter.removeHeader(remoteItemId);
				remoteItemId = -1;
				channelStoreItemId -= channelStoreItemId >= 0 ? 1 : 0;
				feedItemId -= feedItemId < 0 ? 0 : 1;
				refreshYoutubeItems();
				// change the selection if we were previously on remote, as it no longer exists
				remoteItem.setRemoteState(null);
				if (selectedItem != null && selectedItem.equals("REMOTE")) {
					if (showChannels) {
						selectItem("THE_FEED", false);
					} else {
						selectItem("TRENDING_GUIDE_ITEM", false);
					}
				}
			}
		}
	}
}
