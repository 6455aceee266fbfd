/*
 * Holds one feed video's values in fields that are set once, filled only through the nested
 * Builder: each setter returns the builder so calls chain, and build() hands the builder to the
 * private constructor. The constructor copies every builder field and snapshots the streams into a
 * new set that cannot be changed. buildUpon() runs the other way, feeding every field, private
 * ones included, back into a fresh builder. States and privacy levels each carry a string resource
 * id for the text shown for them.
 */
package com.ixnerex.youtube.core.model;

import android.net.Uri;

import com.ixnerex.youtube.R;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A video entry of a feed. Built with {@link Builder}; {@link #buildUpon()} gives a builder holding
 * this video's values, to make a changed copy.
 */
public final class Video {

  /** Whether a video can play; each state names the message shown in its place when it cannot. */
  public enum State {
    PLAYABLE(R.string.video_state_playable),
    PROCESSING(R.string.video_state_processing),
    RESTRICTED(R.string.video_state_restricted),
    DELETED(R.string.video_state_deleted),
    REJECTED(R.string.video_state_rejected),
    FAILED(R.string.video_state_failed);

    /**
     * A string resource id; each constant binds one message, PLAYABLE included.
     */
    public final int explanationId;

    State(int explanationId) {
      this.explanationId = explanationId;
    }
  }

  /** Who may see a video, in the order an upload form offers them. */
  public enum Privacy {
    PUBLIC(R.string.privacy_public),
    UNLISTED(R.string.privacy_unlisted),
    PRIVATE(R.string.privacy_private);

    /**
     * A string resource id for the level's name.
     */
    public final int nameId;

    Privacy(int nameId) {
      this.nameId = nameId;
    }
  }

  /** How a 3D video became 3D. */
  public enum ThreeDSource {
    DECLARED,
    UPLOADED
  }

  public final String id;
  public final String title;
  public final String description;
  /** The owner's username. */
  public final String owner;
  public final String ownerDisplayName;
  /** The owner's profile entry. */
  public final Uri ownerUri;
  public final Uri editUri;
  /** The watch page, on the web. */
  public final Uri watchUri;
  /** The comments feed; null when comments are disabled. */
  public final Uri commentsUri;
  public final Uri relatedUri;
  /** The VAST document of the ad that plays before the video; null when it has none. */
  public final Uri adUri;
  public final Uri defaultThumbnailUri;
  public final Uri mqThumbnailUri;
  public final Uri hqThumbnailUri;
  /**
   * Null unless set; the Date reference is shared with the builder and with any buildUpon copies,
   * not cloned.
   */
  public final Date uploadedDate;
  /** Length in seconds; 0 when unknown. */
  public final int duration;
  /**
   * The three counts, like duration, are 0 when the builder never set them.
   */
  public final int viewCount;
  public final int likesCount;
  public final int dislikesCount;
  public final boolean isHd;
  public final boolean is3d;
  /**
   * Null unless set; nothing ties it to is3d, so it can be null for a 3D video or set for a 2D
   * one.
   */
  public final ThreeDSource threeDSource;
  public final State state;
  /**
   * Cannot be changed: add or remove throws UnsupportedOperationException. To change the streams,
   * use buildUpon and streams().
   */
  public final Set<Stream> streams;
  /**
   * Kept private and read through isLive; buildUpon still passes it on.
   */
  private final boolean live;
  /**
   * Read only by couldBeMusicVideo and passed on by buildUpon.
   */
  private final String categoryTerm;

  /**
   * Private, so build() is the only way to make a Video; it copies the fields one for one.
   */
  private Video(Builder builder) {
    id = builder.id;
    title = builder.title;
    description = builder.description;
    owner = builder.owner;
    ownerDisplayName = builder.ownerDisplayName;
    ownerUri = builder.ownerUri;
    editUri = builder.editUri;
    watchUri = builder.watchUri;
    commentsUri = builder.commentsUri;
    relatedUri = builder.relatedUri;
    adUri = builder.adUri;
    defaultThumbnailUri = builder.defaultThumbnailUri;
    mqThumbnailUri = builder.mqThumbnailUri;
    hqThumbnailUri = builder.hqThumbnailUri;
    uploadedDate = builder.uploadedDate;
    duration = builder.duration;
    viewCount = builder.viewCount;
    likesCount = builder.likesCount;
    dislikesCount = builder.dislikesCount;
    isHd = builder.isHd;
    is3d = builder.is3d;
    threeDSource = builder.threeDSource;
    state = builder.state;
    // Copying into a new HashSet first detaches the video from the builder's set, which a later
    // streams() call clears and refills; wrapping alone would let those changes show through.
    streams = Collections.unmodifiableSet(new HashSet<Stream>(builder.streams));
    live = builder.live;
    categoryTerm = builder.categoryTerm;
  }

  /** A live broadcast, played through its HLS stream. */
  public boolean isLive() {
    return live;
  }

  /** Only videos in the Music category are looked up as music videos. */
  public boolean couldBeMusicVideo() {
    // The constant comes first, so a null term gives false; the match is exact and case sensitive,
    // so "music" does not match.
    return "Music".equals(categoryTerm);
  }

  /**
   * Carries every field back, the private live flag and category term included, so
   * video.buildUpon().viewCount(5).build() yields a copy that differs only in viewCount; a field
   * left out here would reset to its default in such copies.
   */
  public Builder buildUpon() {
    return new Builder()
        .id(id)
        .title(title)
        .description(description)
        .owner(owner)
        .ownerDisplayName(ownerDisplayName)
        .ownerUri(ownerUri)
        .editUri(editUri)
        .watchUri(watchUri)
        .commentsUri(commentsUri)
        .relatedUri(relatedUri)
        .adUri(adUri)
        .defaultThumbnailUri(defaultThumbnailUri)
        .mqThumbnailUri(mqThumbnailUri)
        .hqThumbnailUri(hqThumbnailUri)
        .uploadedDate(uploadedDate)
        .duration(duration)
        .viewCount(viewCount)
        .likesCount(likesCount)
        .dislikesCount(dislikesCount)
        .isHd(isHd)
        .is3d(is3d)
        .threeDSource(threeDSource)
        .state(state)
        .streams(streams)
        .live(live)
        .categoryTerm(categoryTerm);
  }

  /** Fills a {@link Video}; the state is PLAYABLE unless set. */
  public static final class Builder {
    private String id;
    private String title;
    private String description;
    private String owner;
    private String ownerDisplayName;
    private Uri ownerUri;
    private Uri editUri;
    private Uri watchUri;
    private Uri commentsUri;
    private Uri relatedUri;
    private Uri adUri;
    private Uri defaultThumbnailUri;
    private Uri mqThumbnailUri;
    private Uri hqThumbnailUri;
    private Date uploadedDate;
    private int duration;
    private int viewCount;
    private int likesCount;
    private int dislikesCount;
    private boolean isHd;
    private boolean is3d;
    private ThreeDSource threeDSource;
    /**
     * Replaced by state(); passing null there leaves the video with a null state.
     */
    private State state = State.PLAYABLE;
    /**
     * Owned by the builder and never handed out; streams() refills it rather than keeping the
     * caller's collection.
     */
    private final Set<Stream> streams = new HashSet<Stream>();
    private boolean live;
    private String categoryTerm;

    /**
     * Each setter stores its value and returns this builder so calls chain; none checks its
     * argument.
     */
    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    public Builder ownerDisplayName(String ownerDisplayName) {
      this.ownerDisplayName = ownerDisplayName;
      return this;
    }

    public Builder ownerUri(Uri ownerUri) {
      this.ownerUri = ownerUri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    public Builder watchUri(Uri watchUri) {
      this.watchUri = watchUri;
      return this;
    }

    public Builder commentsUri(Uri commentsUri) {
      this.commentsUri = commentsUri;
      return this;
    }

    public Builder relatedUri(Uri relatedUri) {
      this.relatedUri = relatedUri;
      return this;
    }

    public Builder adUri(Uri adUri) {
      this.adUri = adUri;
      return this;
    }

    public Builder defaultThumbnailUri(Uri defaultThumbnailUri) {
      this.defaultThumbnailUri = defaultThumbnailUri;
      return this;
    }

    public Builder mqThumbnailUri(Uri mqThumbnailUri) {
      this.mqThumbnailUri = mqThumbnailUri;
      return this;
    }

    public Builder hqThumbnailUri(Uri hqThumbnailUri) {
      this.hqThumbnailUri = hqThumbnailUri;
      return this;
    }

    public Builder uploadedDate(Date uploadedDate) {
      this.uploadedDate = uploadedDate;
      return this;
    }

    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    public Builder viewCount(int viewCount) {
      this.viewCount = viewCount;
      return this;
    }

    public Builder likesCount(int likesCount) {
      this.likesCount = likesCount;
      return this;
    }

    public Builder dislikesCount(int dislikesCount) {
      this.dislikesCount = dislikesCount;
      return this;
    }

    public Builder isHd(boolean isHd) {
      this.isHd = isHd;
      return this;
    }

    public Builder is3d(boolean is3d) {
      this.is3d = is3d;
      return this;
    }

    public Builder threeDSource(ThreeDSource threeDSource) {
      this.threeDSource = threeDSource;
      return this;
    }

    public Builder state(State state) {
      this.state = state;
      return this;
    }

    /**
     * Clearing first makes each call a replacement, not an addition. Duplicates collapse by
     * Stream's equals and hashCode, and a null collection throws NullPointerException after the
     * clear has already emptied the set.
     */
    public Builder streams(Collection<Stream> streams) {
      this.streams.clear();
      this.streams.addAll(streams);
      return this;
    }

    public Builder live(boolean live) {
      this.live = live;
      return this;
    }

    /** The term of the video's category, such as "Music". */
    public Builder categoryTerm(String categoryTerm) {
      this.categoryTerm = categoryTerm;
      return this;
    }

    /**
     * May be called repeatedly; each call builds a new Video with its own stream set, so one
     * builder can yield several videos that differ in what was set between calls.
     */
    public Video build() {
      return new Video(this);
    }
  }
}
