/*
 * Fluent builder for AtHomeAd; each setter returns this so calls chain, as in AdRpcCreator. Fields
 * never set build as null, false or 0. build may be called more than once, and each call gives a
 * new ad from the current values.
 */
package com.ixnerex.youtube.athome.app.common;

import android.net.Uri;

public final class AtHomeAdBuilder
{
  private Uri clickthroughUri;
  private boolean skippable;
  private int timeToSkip;
  private String title;

  public final AtHomeAd build()
  {
    return new AtHomeAd(this.title, this.clickthroughUri, this.skippable, this.timeToSkip);
  }

  public final AtHomeAdBuilder setClickthroughUri(Uri clickthroughUri)
  {
    this.clickthroughUri = clickthroughUri;
    return this;
  }

  public final AtHomeAdBuilder setSkippable(boolean skippable)
  {
    this.skippable = skippable;
    return this;
  }

  public final AtHomeAdBuilder setTimeToSkip(int timeToSkip)
  {
    this.timeToSkip = timeToSkip;
    return this;
  }

  public final AtHomeAdBuilder setTitle(String title)
  {
    this.title = title;
    return this;
  }
}
