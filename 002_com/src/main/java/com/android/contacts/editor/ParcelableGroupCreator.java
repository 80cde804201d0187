package com.android.contacts.editor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ParcelableGroup的Creator类
 *
 */
final class ParcelableGroupCreator implements Parcelable.Creator<ParcelableGroup>{
    @Override
    public ParcelableGroup createFromParcel(Parcel parcel) {
        // Starts from an empty group and fills it from the parcel, so the field order is defined
        // by readFromParcel.
        ParcelableGroup parcelablegroup = new ParcelableGroup();
        parcelablegroup.readFromParcel(parcel);
        return parcelablegroup;
    }

    @Override
    public ParcelableGroup[] newArray(int i) {
        return new ParcelableGroup[i];
    }
}
