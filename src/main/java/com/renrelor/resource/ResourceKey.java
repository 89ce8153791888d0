/*
 * Parcelable key wrapping an Android Uri that identifies a resource to stores, caches and the
 * manager's pending map. It derives hashCode from the URI but keeps Object.equals, so hash maps
 * match only the same instance. isSameUri compares by URI instead.
 */
package com.renrelor.resource;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renrelor.util.CommonUtils;

/**
 * The ResourceKey is used to identify the resource, also be used to
 * read/write the resource to ResourceStorage.
 * 
 * 
 */
public final class ResourceKey implements Parcelable {

    public static final Parcelable.Creator<ResourceKey> CREATOR = new ResourceKeyCreator();
    private Uri uri;

    /**
     * Leaves uri null; ResourceManager.isCached and getFile then return false and null for such a
     * key.
     */
    public ResourceKey() {
    }
    
    public ResourceKey(String uri) {
        this(Uri.parse(uri));
    }

    public ResourceKey(Uri uri) {
        super();
        this.uri = uri;
    }

    public ResourceKey(Parcel in) {
        this(CommonUtils.readParcelable(in, Uri.class));
    }

    public final Uri getUri() {
        return uri;
    }

    public final boolean isSameUri(ResourceKey other) {
        boolean result = false;
        // Returns true only when both URIs are null or equal. A null other key gives false, and so
        // does a null URI on one side only.
        if (other != null && !(other.uri == null && uri != null)) {
            result = other.uri == null || other.uri.equals(uri);
        }
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        return uri.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Paired with CommonUtils.readParcelable in the Parcel constructor.
        CommonUtils.writeNullableParcelable(dest, uri);
    }

}
