/*
 * Runs the actions on the watched video. Each action that needs sign-in goes through authorize,
 * which returns at once when no video is set and otherwise hands the signed-in user to an Action.
 * setVideo must come before any action. setButtons is optional, and vote results reach the buttons
 * only once it has been called. The add-to and report flows store the user's auth in a field and
 * show a dialog that the activity builds through createDialog; the dialog's click handlers then
 * read that stored auth and the current video. Every server answer goes through a Result, which
 * shows its toast or the error.
 */
package com.ixnerex.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.SignInHelper;
import com.ixnerex.youtube.app.adapter.PlaylistChooserAdapter;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.ErrorHelper;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.CallbackWrapper;
import com.ixnerex.youtube.core.async.RequestCallback;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.Page;
import com.ixnerex.youtube.core.model.Playlist;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.player.PlayerSurface;
import com.ixnerex.youtube.core.utils.UriHelper;
import com.ixnerex.youtube.core.utils.Util;

/**
 * The actions on the video being watched: like and dislike, add to Watch Later, favorites or a
 * playlist (dialog 1005, with "create new playlist" as dialog 1015), report (dialog 1012), share,
 * copy its link, and play it on a TV. Each change signs the user in first, with a channel username.
 * A video opened from the user's favorites carries its favorite's URI; its Favorites row then
 * removes it from the favorites.
 */
public final class ControlsPresenter {

  /**
   * showDialog is called with these ids and createDialog answers the same ids, so both ends must
   * use these values.
   */
  private static final int ADD_TO_DIALOG = 1005;
  private static final int FLAG_DIALOG = 1012;
  private static final int CREATE_PLAYLIST_DIALOG = 1015;

  private final Activity activity;
  private final GDataClient gdataClient;
  private final SignInHelper signInHelper;
  private final AppConfig config;
  private final Analytics analytics;
  private final VideoRatingListener ratingListener;
  private final Navigator navigator;
  private final ErrorHelper errorHelper;
  private final PlayerSurface playerSurface;
  private final PlaylistDialogFactory playlistDialogFactory;
  private final PlaylistChooserAdapter chooserAdapter;
  /**
   * Set only through setButtons, so both stay null until then; a non-null likeButton is taken to
   * mean both are set.
   */
  private ImageButton likeButton;
  private ImageButton dislikeButton;
  private Video video;
  private Uri unfavoriteUri;
  /**
   * The auth from the latest addTo or flag sign-in, read later by the dialog click handlers.
   */
  private UserAuth userAuth;

  public ControlsPresenter(Activity activity, GDataClient gdataClient,
      UserAuthorizer userAuthorizer, SignInHelper signInHelper, AppConfig config,
      Analytics analytics, VideoRatingListener ratingListener, Navigator navigator,
      ErrorHelper errorHelper, PlayerSurface playerSurface) {
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.signInHelper = signInHelper;
    this.config = config;
    this.analytics = analytics;
    this.ratingListener = ratingListener;
    this.navigator = navigator;
    this.errorHelper = errorHelper;
    this.playerSurface = playerSurface;
    playlistDialogFactory = new PlaylistDialogFactory(activity, userAuthorizer, gdataClient,
        errorHelper);
    chooserAdapter = new PlaylistChooserAdapter(activity, null, 0, false);
  }

  /** Whether the user can rate and add the video: only videos that play. */
  public static boolean canRate(Video video) {
    // Rating and adding are offered only for videos that PlayableVideoFilter accepts.
    return PlayableVideoFilter.isPlayable(video);
  }

  /** The video acted on, or null; unfavoriteUri is its favorite's URI, or null. */
  public void setVideo(Video video, Uri unfavoriteUri) {
    this.video = video;
    this.unfavoriteUri = unfavoriteUri;
    // A new video starts with neither vote shown, since its own vote is not loaded here.
    if (likeButton != null) {
      likeButton.setSelected(false);
      dislikeButton.setSelected(false);
    }
  }

  /** The buttons that show the user's vote. */
  public void setButtons(ImageButton likeButton, ImageButton dislikeButton) {
    this.likeButton = likeButton;
    this.dislikeButton = dislikeButton;
  }

  public void like() {
    rate(true);
  }

  public void dislike() {
    rate(false);
  }

  private void rate(final boolean like) {
    analytics.trackEvent(like ? "Like" : "Dislike");
    // The video is captured now so the answer can tell whether the user has moved on to another
    // video meanwhile.
    final Video ratedVideo = video;
    authorize(new Action() {
      @Override
      void run(UserAuth userAuth) {
        gdataClient.rateVideo(ratedVideo.id, like, userAuth,
            CallbackWrapper.wrap(activity, new Result(0) {
              @Override
              public void onSuccess(Object request, Object response) {
                // The buttons and the listener follow the vote only if the rated video is still
                // the one shown; a late answer for an earlier video is dropped.
                if (ratedVideo == video) {
                  if (likeButton != null) {
                    likeButton.setSelected(like);
                    // Exactly one button ends up selected: a like selects like and clears dislike,
                    // and a dislike does the reverse.
                    dislikeButton.setSelected(!like);
                  }
                  ratingListener.onLikeToggled(like);
                }
              }
            }));
      }
    });
  }

  /** Shows the "add to" dialog, with the user's playlists. */
  public void addTo() {
    analytics.trackEvent("AddTo");
    authorize(new Action() {
      @Override
      void run(UserAuth auth) {
        // Kept for the dialog's click handler, which runs after this method returns.
        userAuth = auth;
        chooserAdapter.clear();
        gdataClient.getPlaylistsRequester().request(
            gdataClient.getRequestFactory().getPlaylistsRequest(auth, 50),
            CallbackWrapper.wrap(activity, new Result(0) {
              @Override
              public void onSuccess(Object request, Object response) {
                // The chooser fills in when the playlists arrive, which may be after the dialog is
                // already showing.
                chooserAdapter.setItems(((Page) response).entries);
              }
            }));
        // The dialog is shown straight away, without waiting for the playlist request.
        activity.showDialog(ADD_TO_DIALOG);
      }
    });
  }

  /** Shows the dialog of the reasons to report the video. */
  public void flag() {
    analytics.trackEvent("Flag");
    authorize(new Action() {
      @Override
      void run(UserAuth auth) {
        userAuth = auth;
        activity.showDialog(FLAG_DIALOG);
      }
    });
  }

  public void share() {
    analytics.trackEvent("Share");
    activity.startActivity(Intent.createChooser(UriHelper.createShareIntent(activity, video),
        activity.getString(R.string.share_title)));
  }

  public void copyUrl() {
    analytics.trackEvent("CopyUrl");
    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip's label is the video title, and its text is the watch URI as a string.
    clipboard.setPrimaryClip(ClipData.newPlainText(video.title, String.valueOf(video.watchUri)));
    Util.showToast(activity, R.string.url_copied, Toast.LENGTH_SHORT);
  }

  /** Pairs a TV, which then plays the video from where it is. */
  public void addToYouTubeTv() {
    analytics.trackEvent("AddYouTubeTv");
    // The position is read from the player surface at the moment of the tap.
    navigator.goToScreenPairing(video.id, playerSurface.getCurrentPosition());
  }

  /** The dialogs 1005 (add to), 1012 (report) and 1015 (new playlist). */
  public Dialog createDialog(int id) {
    switch (id) {
      case ADD_TO_DIALOG:
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.add_to_dialog_title)
            .setAdapter(chooserAdapter, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                onAddToChosen(which);
              }
            })
            .create();
      case FLAG_DIALOG:
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.flag_dialog_title)
            .setItems(R.array.flag_reasons, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The tapped row's index picks the term from flag_reason_terms, so that array must
                // line up with flag_reasons entry for entry.
                String reason = activity.getResources().getStringArray(R.array.flag_reason_terms)[which];
                // Uses the auth stored by flag and the video that is current at the time of the
                // tap.
                gdataClient.flagVideo(video.id, reason, userAuth,
                    CallbackWrapper.wrap(activity, new Result(R.string.flag_done)));
              }
            })
            .create();
      case CREATE_PLAYLIST_DIALOG:
        // A playlist made in this dialog gets the current video added to it at once.
        return playlistDialogFactory.createDialog(new PlaylistCreatedListener() {
          @Override
          public void onPlaylistCreated(Playlist playlist) {
            addToPlaylist(playlist);
          }
        });
      default:
        return null;
    }
  }

  /** Rows: Watch Later, Favorites, a new playlist, then the user's playlists. */
  private void onAddToChosen(int position) {
    // Row 1 depends on context: with an unfavoriteUri the video came from the favorites and the
    // row removes it; otherwise the row adds the video to the favorites.
    if (position == 0) {
      gdataClient.addToWatchLater(video.id, userAuth,
          CallbackWrapper.wrap(activity, new Result(R.string.add_to_watch_later_done)));
    } else if (position == 1 && unfavoriteUri != null) {
      gdataClient.removeFavorite(unfavoriteUri, userAuth,
          CallbackWrapper.wrap(activity, new Result(R.string.remove_from_favorites_done)));
    } else if (position == 1) {
      gdataClient.addFavorite(video.id, userAuth,
          CallbackWrapper.wrap(activity, new Result(R.string.add_to_favorites_done)));
    } else if (position == 2) {
      // This dialog is built through createDialog, and the playlist it creates is then passed to
      // addToPlaylist.
      activity.showDialog(CREATE_PLAYLIST_DIALOG);
    } else {
      // Rows from 3 on are the user's playlists. The adapter is asked for the item at the same
      // position as the row, because it also backs the first three fixed rows.
      addToPlaylist((Playlist) chooserAdapter.getItem(position));
    }
  }

  private void addToPlaylist(Playlist playlist) {
    // The playlist's contentUri is the target, and the auth is the one saved by addTo.
    gdataClient.addToPlaylist(playlist.contentUri, video.id, userAuth,
        CallbackWrapper.wrap(activity, new Result(R.string.add_to_playlist_done)));
  }

  /** Signs the user in, with a channel username, and runs the action for the video shown. */
  private void authorize(final Action action) {
    // With no video set, no sign-in prompt shows and the action never runs, though the caller has
    // already logged its analytics event.
    if (video == null) {
      return;
    }
    signInHelper.authorize(activity, new AuthCallback() {
      @Override
      public void onAuthorized(UserAuth auth) {
        action.run(auth);
      }

      @Override
      public void onAuthCancelled() {
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        errorHelper.showError(exception);
      }
    }, R.string.create_username_to_act_message, config.allowUsernameCreation());
  }

  private abstract static class Action {
    /**
     * The work to do once sign-in has produced a UserAuth.
     */
    abstract void run(UserAuth userAuth);
  }

  /** The answer to a change: its toast, or the error. */
  private class Result implements RequestCallback {
    private final int doneMessage;

    Result(int doneMessage) {
      this.doneMessage = doneMessage;
    }

    @Override
    public void onSuccess(Object request, Object response) {
      Util.showToast(activity, doneMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Object request, Exception exception) {
      // A failure of any change reaches the error helper.
      errorHelper.showError(exception);
    }
  }
}
