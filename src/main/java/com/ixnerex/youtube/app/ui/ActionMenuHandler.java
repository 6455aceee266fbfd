/*
 * Inflates one shared options menu and turns each selected item into an action. Upload and search
 * are logged to Analytics first, navigation items call the Navigator, and help and feedback open
 * URIs through UriHelper. Subclasses supply only onSearch. The constructor casts the activity's
 * application to YouTubeApplication to get Analytics, so every host activity must run under that
 * application class.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.utils.SystemUtils;
import com.ixnerex.youtube.core.utils.UriHelper;

public abstract class ActionMenuHandler
{

    protected final Activity activity;
    private final Navigator actionListener;
    protected final Analytics analytics;
    /**
     * Optional topic; null selects the general help URI instead of the contextual one formatted
     * with this topic.
     */
    private final String helpTopic;
    protected final CompatHost menuInflater;

    public ActionMenuHandler(Activity activity, Navigator actionListener, String helpTopic, CompatHost menuInflater)
    {
        this.activity = activity;
        this.actionListener = actionListener;
        analytics = ((YouTubeApplication)activity.getApplication()).getAnalytics();
        this.helpTopic = helpTopic;
        this.menuInflater = menuInflater;
    }

    public boolean onCreateMenu(ActionMenu menu)
    {
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    protected abstract void onSearch();

    /**
     * Returns true for each of the nine item ids handled below and false for any other id, so the
     * caller can pass unhandled items on. It is final, so subclasses change behaviour only through
     * onSearch.
     */
    public final boolean onMenuItemSelected(ActionItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_upload: 
            // The event label is the activity's simple class name, so events are grouped by the
            // screen that raised them.
            analytics.trackEvent("UploadFromMenu", activity.getClass().getSimpleName());
            UriHelper.startUpload(activity);
            return true;

        case R.id.menu_search: 
            analytics.trackEvent("Search", activity.getClass().getSimpleName());
            onSearch();
            return true;

        case R.id.menu_add_youtube_tv: 
            actionListener.goToScreenPairing(null, 0);
            return true;

        case R.id.menu_settings: 
            actionListener.goToSettings();
            return true;

        case R.id.menu_help: 
            String uri;
            if (helpTopic != null)
            {
                uri = UriHelper.formatUri(activity, R.string.uri_contextual_help, helpTopic);
            } else
            {
                uri = UriHelper.getUri(activity, R.string.uri_help);
            }
            UriHelper.viewUri(activity, Uri.parse(uri));
            return true;

        case R.id.menu_feedback: 
            // When SystemUtils allows the feedback dialog, the activity shows its managed dialog.
            // Otherwise a feedback URI, formatted with the application's version, is opened in a
            // viewer.
            if (SystemUtils.canShowFeedbackDialog(activity))
            {
                activity.showDialog(1009);
            } else
            {
                YouTubeApplication application = (YouTubeApplication)activity.getApplication();
                UriHelper.viewUri(activity, Uri.parse(UriHelper.formatUri(activity, R.string.uri_feedback, application.getVersion())));
            }
            return true;

        case R.id.menu_home: 
            actionListener.goToHome();
            return true;

        case R.id.menu_browse: 
            actionListener.goToBrowse();
            return true;

        case R.id.menu_my_channel: 
            actionListener.goToMyChannel();
            return true;
        }
        return false;
    }


}
