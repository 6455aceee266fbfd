/*
 * Keeps the visibility of the ad and share menu items, and the action bar's search mode, in step
 * with what is playing. Each setter records state and calls updateMenuItems, which does nothing
 * until bindMenu has looked the items up. setVastAd and setVideo clear each other, so at most one
 * of the two is set. Search is disabled while an unsuppressed ad is present, and otherwise set
 * back to the mode captured at construction.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.text.TextUtils;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper;
import com.ixnerex.youtube.app.honeycomb.ui.ActionBarMenuHelper.SearchMode;
import com.ixnerex.youtube.app.honeycomb.ui.SearchStateListener;
import com.ixnerex.youtube.core.model.VastAd;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.utils.Preconditions;

public final class AdMenuController implements SearchStateListener {

  private final ActionBarMenuHelper actionBarMenuHelper;

  /**
   * Read once from the helper at construction. updateSearchMode writes it back whenever no ad is
   * present, so it overwrites any mode set on the helper after this controller was built.
   */
  private final SearchMode currentSearchMode;
  private ActionItem learnMoreItem;
  private ActionItem goToAdItem;
  private ActionItem addToItem;
  private ActionItem addToOverflowItem;
  private ActionItem shareItem;
  private ActionItem shareOverflowItem;
  /**
   * Set by onExpanded and cleared by onCollapsed. While it is set, share and add-to are moved to
   * the overflow.
   */
  private boolean adPlaying;
  private boolean playbackReady;
  private boolean suppressed;
  private Video video;
  private VastAd vastAd;
  /**
   * Guards updateMenuItems, because the item fields stay null until bindMenu runs.
   */
  private boolean menuBound;

  public AdMenuController(ActionBarMenuHelper actionBarMenuHelper) {
    this.actionBarMenuHelper = Preconditions.checkNotNull(actionBarMenuHelper, "actionBarMenuHelper can not be null");
    currentSearchMode = this.actionBarMenuHelper.getSearchMode();
  }

  /**
   * Binds to the items of the given {@link ActionMenu}.
   */
  public final void bindMenu(ActionMenu menu) {
    menuBound = true;

    addToItem = menu.findItem(R.id.menu_add_to);
    addToOverflowItem = menu.findItem(R.id.menu_add_to_overflow);
    shareItem = menu.findItem(R.id.menu_share);
    shareOverflowItem = menu.findItem(R.id.menu_share_overflow);
    learnMoreItem = menu.findItem(R.id.menu_learn_more);
    goToAdItem = menu.findItem(R.id.menu_goto_advert);
  }

  /**
   * Once bound to the menu, if changes to the state or menu is made which do not cause
   * {@link #setVastAd(VastAd)}, {@link #setSuppressed(boolean)} or {@link #setVideo(Video)}
   * to be called, requesting an update is required.
   */
  public final void refresh() {
    updateMenuItems();
  }

  /**
   * Is the player ready for playback of an ad or video.
   */
  public final void setPlaybackReady(boolean readyForPlayback) {
    playbackReady = readyForPlayback;
    updateMenuItems();
  }

  @Override
  public final void onExpanded() {
    adPlaying = true;
    updateMenuItems();
  }

  @Override
  public final void onCollapsed() {
    adPlaying = false;
    updateMenuItems();
  }

  /**
   * Sets the currently playing {@link VastAd}.
   */
  public final void setVastAd(VastAd vastAd) {
    this.vastAd = vastAd;
    video = null;

    updateMenuItems();
    // Search mode depends only on ad presence, so only the setters that can change it call
    // updateSearchMode; playback readiness and expansion do not.
    updateSearchMode();
  }

  /**
   * Sets the currently playing {@link Video}.
   */
  public final void setVideo(Video video) {
    this.video = video;
    vastAd = null;

    updateMenuItems();
    updateSearchMode();
  }

  /**
   * Sets whether ads are suppressed.
   */
  public final void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;

    updateMenuItems();
    updateSearchMode();
  }

  private void updateMenuItems() {
    if (!menuBound) {
      return;
    }

    boolean adPresent = hasAd();
    // Learn more needs a click-through URI and go-to-ad needs an ad video id. Both stay hidden
    // while the ad is suppressed.
    learnMoreItem.setVisible(adPresent && vastAd.clickthroughUri != null);
    goToAdItem.setVisible(adPresent && !TextUtils.isEmpty(vastAd.adVideoId));

    // Share is shown inline for a video, or whenever ads are suppressed, but never while adPlaying
    // is set. The overflow copy is its exact opposite, so one of the pair is always visible. For
    // example, with a video set and adPlaying false, shareItem shows and shareOverflowItem hides.
    boolean showShare = (video != null || suppressed) && !adPlaying;
    shareItem.setVisible(showShare);
    shareOverflowItem.setVisible(!showShare);

    // Add-to also needs the player to be ready. With a video set but playbackReady false, it sits
    // in the overflow while share stays inline.
    boolean showAddTo = showShare && playbackReady;
    addToItem.setVisible(showAddTo);
    addToOverflowItem.setVisible(!showAddTo);
  }

  private void updateSearchMode() {
    if (hasAd()) {
      actionBarMenuHelper.setSearchMode(SearchMode.DISABLED);
    } else {
      actionBarMenuHelper.setSearchMode(currentSearchMode);
    }
  }

  /**
   * An ad counts only while it is set and not suppressed, so a suppressed ad acts as no ad for
   * both the menu items and the search mode.
   */
  private boolean hasAd() {
    return vastAd != null && !suppressed;
  }
}
