/*
 * A watch-page section that lists a video's comments page by page and lets a signed-in user post
 * one through a dialog. create assembles the views: an add-comment header, the paged comment
 * outline and a status/load-more row make up the body, and a loading outline wraps that body.
 * Tapping the header's edit box starts sign-in, and onAuthorized stores the account and shows
 * dialog 1000. The dialog's post listener then sends the comment and reports back to onSuccess or
 * onFailure here. Each status callback maps onto one state of the status row.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.app.adapter.CommentItemListener;
import com.ixnerex.youtube.app.adapter.CommentItemOutline;
import com.ixnerex.youtube.app.adapter.CommentViewFactory;
import com.ixnerex.youtube.app.adapter.CommentsLoadingOutline;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.outline.BaseInfoView;
import com.ixnerex.youtube.core.adapter.ItemAdapterOptions;
import com.ixnerex.youtube.core.ui.AlertDialogBuilder;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.net.HttpURLConnection;

public final class CommentsSection extends BaseInfoView implements View.OnClickListener,
        CommentItemListener, CommentsStatusListener, AuthCallback, RequestCallback {
    /**
     * The package-visible fields (activity, analytics, gdataClient, errorHelper, userAuth, video)
     * are read directly by the comment dialog listeners.
     */
    final Activity activity;
    private final SignInHelper authorizer;
    private final AppConfig config;
    final Analytics analytics;
    private final CommentItemOutline adapter;
    private final BaseInfoView bodyOutline;
    private final StatusViewHolder buttonStatusOutline;

    private final View addCommentHeader;
    final GDataClient gdataClient;
    private final GDataRequestFactory requestFactory;
    private final EditText editText;
    private final CharSequence defaultHint;
    final ErrorHelper errorHelper;
    private final int pageSize;
    private final String noCommentsText;

    UserAuth userAuth;
    Video video;

    public static CommentsSection create(Activity activity, SignInHelper authorizer, AppConfig config,
            Analytics analytics, GDataClient gdataClient, ErrorHelper errorHelper,
            int pageSize, int footerContent, int footerPosition, ItemAdapterOptions itemOptions,
            ItemAdapterOptions layoutOptions) {
        String loadingText = activity.getResources().getString(R.string.comments);
        String buttonText = activity.getResources().getString(R.string.load_more_label);
        // Util.isS2Device picks which header layout is inflated.
        int headerViewId = Util.isS2Device()
                ? R.layout.s2_add_comment_header
                : R.layout.add_comment_header;
        // It is inflated with no parent, and the SingleViewAdapter below wraps it as the first
        // part of the body.
        View header = activity.getLayoutInflater().inflate(headerViewId, null);
        SingleViewAdapter headerOutline = new SingleViewAdapter(header);
        CommentItemOutline pagedOutline =
                new CommentItemOutline(activity, R.layout.comment_item, new CommentViewFactory(
                        activity), gdataClient.getCommentRequester(), errorHelper, pageSize, footerContent,
                        footerPosition, itemOptions);
        StatusViewHolder buttonStatusOutline =
                new StatusViewHolder(activity.getLayoutInflater(), null, buttonText);
        // The body is ordered as the header, then the comment items, then the status/load-more
        // row.
        BaseInfoView bodyOutline = new BaseInfoView(headerOutline, pagedOutline, buttonStatusOutline);
        CommentsLoadingOutline loadingOutline = new CommentsLoadingOutline(activity,
                layoutOptions, loadingText, bodyOutline);
        return new CommentsSection(activity, authorizer, config, analytics, gdataClient,
                errorHelper, pageSize, header, loadingOutline, bodyOutline, pagedOutline,
                buttonStatusOutline);
    }

    private CommentsSection(Activity activity, SignInHelper authorizer, AppConfig config,
            Analytics analytics, GDataClient gdataClient, ErrorHelper errorHelper, int pageSize,
            View addCommentHeader, CommentsLoadingOutline loadingOutline, BaseInfoView bodyOutline,
            CommentItemOutline pagedOutline, StatusViewHolder buttonStatusOutline) {
        super(loadingOutline, bodyOutline, WatchSectionsPresenter.createSeparator(activity.getLayoutInflater()));

        this.adapter = Preconditions.checkNotNull(pagedOutline,
                "pagedOutline cannot be null");
        // Both the paged outline and the status row get this object as their listener, and the
        // status and click methods below drive the status row and the paging.
        this.adapter.setListener(this);
        this.buttonStatusOutline = Preconditions.checkNotNull(buttonStatusOutline,
                "buttonStatusOutline cannot be null");
        this.buttonStatusOutline.setListener(this);
        this.bodyOutline = Preconditions.checkNotNull(bodyOutline,
                "bodyOutline cannot be null");

        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.authorizer = Preconditions.checkNotNull(authorizer,
                "youTubeAuthorizer cannot be null");
        this.config = Preconditions.checkNotNull(config, "config cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient,
                "gdataClient cannot be null");
        this.requestFactory = gdataClient.getRequestFactory();
        this.errorHelper = Preconditions.checkNotNull(errorHelper,
                "errorHelper cannot be null");
        this.addCommentHeader = Preconditions.checkNotNull(addCommentHeader,
                "addCommentHeader cannot be null");
        this.editText = (EditText) addCommentHeader.findViewById(R.id.add_comment_edit_text);
        this.defaultHint = editText.getHint();
        // A click on the header's edit box starts sign-in; the comment text itself is typed into
        // the dialog's own edit box.
        editText.setOnClickListener(this);
        this.pageSize = pageSize;

        this.noCommentsText = activity.getResources().getString(R.string.no_comments_found);
    }

    public void clearVideo() {
        setVideo(null);
    }

    public void setVideo(Video video) {
        this.video = video;
        // If comments are enabled, the header is shown and the first page of pageSize comments is
        // loaded. If they are disabled, the header is hidden and a message without a button is
        // shown in the status row. If the video is null, the header is hidden and the loaded
        // comments are cleared.
        if (video != null) {
            if (video.commentsUri != null) {
                addCommentHeader.setVisibility(View.VISIBLE);
                setHint(defaultHint);
                adapter.load(new GDataRequest[]{requestFactory.commentsPageRequest(video.commentsUri, pageSize)});
            } else {
                addCommentHeader.setVisibility(View.GONE);
                buttonStatusOutline.showMessage(
                        activity.getResources().getString(R.string.comments_disabled), false);
            }
        } else {
            addCommentHeader.setVisibility(View.GONE);
            adapter.clear();
        }
    }

    /**
     * Every call inflates a new edit box, shared by the post, cancel and show listeners. setView
     * adds 5 pixels of spacing on each side. Posting reads userAuth and video from this object, so
     * onAuthorized and setVideo must have run first.
     */
    public Dialog createPostDialog() {
        EditText editText = (EditText) activity.getLayoutInflater().inflate(
                R.layout.add_comment_dialog, null, false);
        AlertDialog dialog = new AlertDialogBuilder(activity)
                .setTitle(R.string.comment_dialog_title)
                .setPositiveButton(activity.getString(R.string.comment_post_button),
                        new CommentDialogPostListener(this, editText))
                .setNegativeButton(activity.getString(android.R.string.cancel),
                        new CommentDialogCancelListener(this, editText))
                .create();
        dialog.setView(editText, 5, 5, 5, 5);
        dialog.setOnShowListener(new CommentDialogShowListener(this, editText));
        return dialog;
    }

    public void onClick(View v) {
        // The wait hint stays on the edit box until sign-in ends; onAuthorized, onAuthCancelled
        // and onAuthError each restore the default.
        setHint(activity.getString(R.string.comment_hint_wait));
        authorizer.authorize(activity, this, R.string.create_username_to_post_comment_message,
                config.allowUsernameCreation());
    }

    @Override
    public void onAuthorized(UserAuth userAuth) {
        // This is stored before the dialog is shown, because the dialog's post listener reads
        // userAuth when post is pressed.
        this.userAuth = userAuth;
        activity.showDialog(1000);
        // The hint is restored right away, since the posting now happens from the dialog and not
        // from the header.
        setHint(defaultHint);
    }

    @Override
    public void onAuthCancelled() {
        setHint(defaultHint);
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
        setHint(defaultHint);
        errorHelper.showError(exception);
    }

    private void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    @Override
    public void showLoading() {
        buttonStatusOutline.showLoading();
    }

    public void showRetry() {
        // Shows the row's error state with no text but with its button.
        buttonStatusOutline.showError(null, true);
    }

    @Override
    public void hideLoading() {
        buttonStatusOutline.showAction();
    }

    @Override
    public void showEmpty() {
        // An empty result shows the no-comments text loaded in the constructor, without a button.
        buttonStatusOutline.showMessage(noCommentsText, false);
    }

    @Override
    public void showError() {
        // An error just hides the status row.
        buttonStatusOutline.hide();
    }

    @Override
    public void showMessage(String message, boolean withButton) {
        // Free-form messages use the error presentation, with a button only when withButton is
        // true.
        buttonStatusOutline.showError(message, withButton);
    }

    @Override
    public void onActionClick() {
        // The action is the load-more button, and it asks the paged outline for the next page.
        adapter.loadMore();
    }

    @Override
    public void onRetryClick() {
        // Retry reloads through the paged outline instead of fetching the next page.
        adapter.reload();
    }

    public void setBodyVisible(boolean visible) {
        bodyOutline.setVisible(visible);
    }

    @Override
    public boolean isItemSelectable(int position) {
        // No comment row reacts to selection, whatever its position.
        return false;
    }

    @Override
    public void onFailure(Object request, Exception exception) {
        // A 403 Forbidden gets a specific message. Any other error, including a null exception,
        // gets the general one.
        if (exception != null && ErrorHelper.isHttpStatus(exception, HttpURLConnection.HTTP_FORBIDDEN)) {
            errorHelper.showError(R.string.error_posting_comment_now);
        } else {
            errorHelper.showError(R.string.error_posting_comment);
        }
        setHint(defaultHint);
    }

    @Override
    public void onSuccess(Object request, Object result) {
        Comment comment = (Comment) result;
        Util.showToast(activity, R.string.comment_done, Toast.LENGTH_SHORT);
        // The posted comment goes in at position 0, so it shows first without a reload.
        adapter.insert(0, comment);
        setHint(defaultHint);
    }
}
