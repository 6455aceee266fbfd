/*
 * Rebuilds DefaultSliderSavedState objects from a Parcel and makes typed arrays of them, as
 * Parcelable.Creator requires.
 */
package com.ixnerex.youtube.app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class DefaultSliderSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    return new DefaultSliderSavedState(source);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DefaultSliderSavedState[size];
  }
}
