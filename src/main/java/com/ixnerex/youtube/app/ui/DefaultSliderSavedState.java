package com.ixnerex.youtube.app.ui;

import android.os.Parcel;
import android.view.View;

/**
 * The saved state of a slider view, rebuilt from a Parcel by DefaultSliderSavedStateCreator.
 */
public class DefaultSliderSavedState extends View.BaseSavedState {

  DefaultSliderSavedState(Parcel source) {
    super(source);
  }
}
