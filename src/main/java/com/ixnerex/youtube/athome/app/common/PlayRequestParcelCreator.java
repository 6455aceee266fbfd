/*
 * Parcelable creator for PlayRequest that defers to the Parcel constructor and sizes arrays as
 * PlayRequest.
 */
package com.ixnerex.youtube.athome.app.common;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayRequestParcelCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new PlayRequest(parcel);
  }

  public final Object[] newArray(int size)
  {
    return new PlayRequest[size];
  }
}
