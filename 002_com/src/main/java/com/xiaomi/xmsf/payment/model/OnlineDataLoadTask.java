package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ResponseCallback from the binder that its writeToParcel writes.
 */
final class OnlineDataLoadTask implements Parcelable.Creator<ResponseCallback> {
    @Override
    public ResponseCallback createFromParcel(Parcel in) {
        return new ResponseCallback(in);
    }

    @Override
    public ResponseCallback[] newArray(int size) {
        return new ResponseCallback[size];
    }
}
