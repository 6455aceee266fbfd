/*
 * Lets the user choose a username while checking its availability with the server. The constructor
 * derives a seed name from the account name, builds the view, wires the listeners and requests
 * suggestions at once; the first reply fills the field. After that, UsernameTextWatcher debounces
 * edits, UsernameCheckRunnable calls fetchSuggestions(false), and UsernameSuggestionCallback
 * passes replies to onSuggestionsLoaded or the status methods. Those methods switch the loading
 * bar, status text and OK button together. The package-visible fields are the state these helper
 * classes share.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.UsernameCallback;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.ui.BaseDialog;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A dialog that lets the user choose a username.
 */
public final class UsernameCreationDialog extends BaseDialog {
  /**
   * Kept so it can be detached while a suggestion is written into the field.
   */
  private TextWatcher textWatcher;

  final Activity activity;
  final EditText usernameInput;

  /**
   * A {@link View} that is shown while communicating with the server.
   */
  final View loadingBar;
  final TextView statusText;
  /**
   * Seed sent when the field is empty. UsernameSuggestionCallback also uses it to match replies.
   */
  final String suggestedUsername;
  /**
   * Bound to the main looper, so delayed checks posted by the text watcher run on the UI thread.
   */
  final Handler handler;

  final UserAuth userAuth;
  final Analytics analytics;
  final GDataClient gdataClient;
  final ErrorHelper errorHelper;
  final UsernameCallback callback;

  /**
   * Letters and digits only. The "*" also matches empty text, which the text watcher handles
   * before using this pattern.
   */
  static final Pattern VALID_USERNAME_PATTERN = Pattern.compile("[A-Za-z0-9]*");
  private static final Pattern INVALID_USERNAME_CHARS = Pattern.compile("[^A-Za-z0-9]");

  /**
   * Remembers the desired OK state, because the button may not exist yet. onStart applies it.
   */
  private boolean buttonEnabled;

  public UsernameCreationDialog(Activity activity, GDataClient gdataClient, Analytics analytics,
      UserAuth userAuth, int messageId, UsernameCallback callback, ErrorHelper errorHelper) {
    super(activity);
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.userAuth = Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    this.callback = Preconditions.checkNotNull(callback, "callback cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");

    String email = userAuth.accountName;
    // For an account name "a.b_c@host" the prefix "a.b_c" becomes the seed "abc". A name without
    // "@" gives an empty seed.
    String prefix = email.contains("@") ? email.split("@")[0] : "";
    suggestedUsername = INVALID_USERNAME_CHARS.matcher(prefix).replaceAll("");

    handler = new Handler(activity.getMainLooper());

    LayoutInflater layoutInflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rootView = layoutInflater.inflate(R.layout.create_youtube_username_dialog, null);
    setView(rootView, 0, 0, 0, 0);
    setIcon(0);
    TextView messageText = (TextView) rootView
        .findViewById(R.id.create_youtube_username_message);
    Resources resources = activity.getResources();
    // The message resource takes the account name as an argument and may contain HTML, which
    // fromHtml renders.
    String message = resources.getString(messageId, userAuth.accountName);
    Spanned prettyText = Html.fromHtml(message);
    messageText.setText(prettyText);

    loadingBar = rootView.findViewById(R.id.loading_suggestions_bar);
    statusText = (TextView) rootView.findViewById(R.id.username_status);
    usernameInput = (EditText) rootView.findViewById(R.id.username);
    // Caps input at 20 characters.
    usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    usernameInput.setPrivateImeOptions("nm");
    // Stays disabled until the first suggestion reply arrives. UsernameSuggestionCallback enables
    // it on success or failure of that request.
    usernameInput.setEnabled(false);

    // OK sends the create request through UsernameOkListener.
    setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new UsernameOkListener(this));
    textWatcher = new UsernameTextWatcher(this);
    usernameInput.addTextChangedListener(textWatcher);
    setOnCancelListener(new UsernameCancelListener(this));

    setOnDismissListener(new UsernameDismissListener(this));

    setOnKeyListener(new UsernameKeyListener(this));

    // prefetch suggestions
    fetchSuggestions(true);
  }

  /**
   * Requests suggestions for the typed text, or for suggestedUsername when the field is empty.
   * With loadSuggestions true, the first reply replaces the field's text. With false, the reply
   * only decides whether the typed name is available. The loading state stays until
   * UsernameSuggestionCallback handles the reply.
   */
  void fetchSuggestions(boolean loadSuggestions) {
    String username = usernameInput.getText().toString();
    if (TextUtils.isEmpty(username)) {
      username = suggestedUsername;
    }
    gdataClient.suggestUsernames(username, CallbackWrapper.wrap(activity,
        new UsernameSuggestionCallback(this, loadSuggestions)));

    showLoading();
  }

  /**
   * Shows the spinner, hides the status and disables OK while a request is pending.
   */
  final void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.GONE);
    setOkButtonEnabled(false);
  }

  /**
   * Only the first entry is compared. For example, with "abc" typed, the reply ["abc","abc1"]
   * shows "abc" as available, while ["abc1"] shows it as unavailable. On the initial load an empty
   * list leaves the field and status unchanged, and OK stays disabled.
   */
  public final void onSuggestionsLoaded(List<String> list, boolean loadSuggestions) {
    if (loadSuggestions) {
      if (list.size() > 0) {
        String suggestion = list.get(0);
        showAvailableName(suggestion);

        // The watcher is detached while the suggestion is written. Otherwise setText would start
        // another debounced check for text that was just confirmed.
        usernameInput.removeTextChangedListener(textWatcher);
        usernameInput.setText(suggestion);
        usernameInput.addTextChangedListener(textWatcher);
      }
    } else {
      String enteredName = usernameInput.getEditableText().toString();
      if (list.size() > 0 && list.get(0).equals(enteredName)) {
        String availableName = list.get(0);
        showAvailableName(availableName);
      } else {
        showUnavailable();
      }
    }
    // Reached on every path, so the spinner is always hidden once a reply is handled.
    loadingBar.setVisibility(View.GONE);
  }

  /**
   * Neutral status text with OK disabled; used for error messages and invalid input.
   */
  void showStatus(String status) {
    statusText.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusText.setText(status);
    statusText.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
    setOkButtonEnabled(false);
  }

  /**
   * The only path that enables OK.
   */
  private void showAvailableName(String name) {
    setOkButtonEnabled(true);
    loadingBar.setVisibility(View.GONE);
    String text = activity.getString(R.string.username_is_available, name);
    statusText.setText(Html.fromHtml(text));
    statusText.setTextColor(activity.getResources().getColor(R.color.positive_message_font));
    statusText.setVisibility(View.VISIBLE);
  }

  /**
   * Quotes the field's current text in the unavailable message.
   */
  final void showUnavailable() {
    setOkButtonEnabled(false);
    loadingBar.setVisibility(View.GONE);
    statusText.setVisibility(View.VISIBLE);
    statusText.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusText.setText(Html.fromHtml(activity.getString(
        R.string.username_is_unavailable_short, usernameInput.getText().toString())));
  }

  /**
   * getButton returns null before the dialog is created. In that case only the saved flag changes.
   */
  void setOkButtonEnabled(boolean enabled) {
    buttonEnabled = enabled;
    Button ok = getButton(BUTTON_POSITIVE);
    if (ok != null) {
      ok.setEnabled(enabled);
    }
  }

  @Override
  protected final void onStart() {
    super.onStart();
    Button ok = getButton(BUTTON_POSITIVE);
    ok.setEnabled(buttonEnabled);
  }

}
