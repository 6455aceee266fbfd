/*
 * Adds an add-comment header to a paged comment list, loads a video's comments into that list, and
 * posts new comments. A tap on the post button sets a waiting hint and starts sign-in.
 * onAuthorized then checks the typed text and sends it through the GData client, and the result
 * comes back to onSuccess or onFailure on this same object. setVideo must have run with a video
 * that has a comments URI before anyone posts, because onAuthorized reads video.commentsUri. The
 * hint captured at construction is the one that the finishing paths put back.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.app.adapter.CommentsAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.GDataRequest;
import com.ixnerex.youtube.core.async.GDataRequestFactory;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.ui.CommentsLoader;
import com.ixnerex.youtube.core.ui.PagedListView;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

import java.net.HttpURLConnection;

public final class CommentComposer implements View.OnClickListener, AuthCallback, RequestCallback {
    private final Activity activity;
    private final GDataClient gdataClient;
    private final SignInHelper authorizer;
    private final AppConfig config;
    private final Analytics analytics;
    private final ErrorHelper errorHelper;
    private final boolean needsUsername;
    private final EditText editText;
    private final CharSequence defaultHint;
    private final CommentsAdapter adapter;
    private final CommentsLoader commentsLoader;
    private final PagedListView commentsList;

    private final View headerView;

    private final ImageButton postButton;
    private final GDataRequestFactory requestFactory;
    private UserAuth userAuth;
    private Video video;

    public CommentComposer(Activity activity, final PagedListView commentsList,
            GDataClient gdataClient,
            SignInHelper authorizer, AppConfig config, Analytics analytics,
            ErrorHelper errorHelper, boolean needsUsername) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.authorizer = Preconditions.checkNotNull(authorizer, "youTubeAuthorizer cannot be null");
        this.config = Preconditions.checkNotNull(config, "config cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
        this.commentsList = commentsList;
        this.requestFactory = gdataClient.getRequestFactory();
        // Always false; the constructor argument is not used.
        this.needsUsername = false;
        // The header is inflated against the list so it gets the list's layout parameters, but it
        // is not attached (false); addHeader below adds it. Util.isS2Device picks between the two
        // header layouts.
        this.headerView = activity.getLayoutInflater().inflate(
                Util.isS2Device() ? R.layout.s2_add_comment_header : R.layout.add_comment_header,
                commentsList, false);
        this.editText = (EditText) headerView.findViewById(R.id.add_comment_edit_text);
        // This is read before any setHint call, so the layout's own hint can be restored after a
        // post finishes or sign-in ends.
        this.defaultHint = editText.getHint();
        this.postButton = (ImageButton) headerView.findViewById(R.id.add_comment_post);
        postButton.setOnClickListener(this);
        commentsList.addHeader(headerView);

        // The loader and onSuccess share this adapter: the loader fills it from the comment
        // requester, and onSuccess puts newly posted comments in front.
        adapter = new CommentsAdapter(activity);
        this.commentsLoader =
                new CommentsLoader(activity, commentsList, adapter, gdataClient.getCommentRequester(), errorHelper);
    }

    public void clearVideo() {
        setVideo(null);
    }

    @Override
    public void onFailure(Object request, Exception exception) {
        // A 403 Forbidden gets its own message. Any other failure, including a null exception,
        // gets the general posting error.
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
        // Position 0 puts the new comment at the top of the list without reloading it.
        adapter.add(0, comment);
        setHint(defaultHint);
    }

    public void setVideo(Video video) {
        this.video = video;
        // There are three cases. If comments are open, the header is shown and they are loaded. If
        // comments are disabled, the header is hidden and a message is shown instead. If the video
        // is null, the header is hidden and the loader is emptied.
        if (video != null) {
            if (video.commentsUri != null) {
                headerView.setVisibility(View.VISIBLE);
                setHint(defaultHint);
                commentsLoader.load(new GDataRequest[]{requestFactory.commentsRequest(video.commentsUri)});
            } else {
                headerView.setVisibility(View.GONE);
                commentsList.showMessage(activity.getString(R.string.comments_disabled));
            }
        } else {
            headerView.setVisibility(View.GONE);
            commentsLoader.clear();
        }
    }

    public void onClick(View v) {
        // The wait hint stays until onAuthCancelled, onAuthError, onSuccess or onFailure puts the
        // default back.
        setHint(activity.getString(R.string.comment_hint_wait));
        authorizer.authorize(activity, this, R.string.create_username_to_post_comment_message,
                config.allowUsernameCreation());
    }

    @Override
    public void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        if (needsUsername) {
            activity.showDialog(1000);
            setHint(defaultHint);
        } else {
            EditText editText = this.editText;
            // The text is trimmed before the length rule is applied. So "  a " becomes "a" (length
            // 1) and is rejected, while "ok" (length 2) is posted.
            String commentText = editText.getText().toString().trim();
            if (commentText.length() >= 2) {
                analytics.trackEvent("Comment");
                gdataClient.addComment(video.commentsUri, this.userAuth, commentText,
                        CallbackWrapper.wrap(activity, this));
                // The box is emptied and the keyboard hidden as soon as the request is sent,
                // before its result arrives.
                editText.setText(null);
                editText.clearFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                errorHelper.showError(R.string.comment_too_short);
                // The trimmed text is written back, so surrounding spaces disappear from the box.
                editText.setText(commentText);
            }
        }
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
}
