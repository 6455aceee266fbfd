/*
 * A Parcelable creator that rebuilds Director.DirectorState objects from a Parcel and allocates
 * typed arrays of them, so the state can be restored after it was written to a Parcel.
 */
package com.ixnerex.youtube.core.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnerex.youtube.core.player.Director.DirectorState;

final class DirectorStateCreator implements Parcelable.Creator {

	@Override
    public final DirectorState createFromParcel(Parcel in) {
        return new DirectorState(in);
    }

    @Override
    public final DirectorState[] newArray(int size) {
        return new DirectorState[size];
    }
}
