/*
 * Parcelable creator that rebuilds keys through the ResourceKey Parcel constructor and allocates
 * typed ResourceKey arrays.
 */
package com.renrelor.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceKeyCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ResourceKey(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResourceKey[size];
    }
}
