/*
 * Parcelable creator that rebuilds CustomizeMessage objects from a Parcel and allocates
 * CustomizeMessage arrays of the requested size.
 */
package com.gardalix.barter.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomizeMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CustomizeMessage(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CustomizeMessage[size];
    }
}
