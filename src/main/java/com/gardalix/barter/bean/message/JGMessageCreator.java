/*
 * Rebuilds JGMessage objects from a Parcel and allocates JGMessage arrays, so these messages can
 * be passed through Android parcelling.
 */
package com.gardalix.barter.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class JGMessageCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new JGMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new JGMessage[size];
    }
}
