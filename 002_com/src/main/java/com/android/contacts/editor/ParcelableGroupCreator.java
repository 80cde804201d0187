/*
 * Rebuilds a RawIdMap from a Parcel by creating an empty instance and letting it read its own
 * fields. newArray returns an array of the requested size with all slots null.
 */
package com.android.contacts.editor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RawIdMap的Creator类
 *
 */
final class ParcelableGroupCreator implements Parcelable.Creator<RawIdMap>{
    @Override
    public RawIdMap createFromParcel(Parcel parcel) {
        RawIdMap parcelablegroup = new RawIdMap();
        parcelablegroup.readFromParcel(parcel);
        return parcelablegroup;
    }

    @Override
    public RawIdMap[] newArray(int i) {
        return new RawIdMap[i];
    }
}
