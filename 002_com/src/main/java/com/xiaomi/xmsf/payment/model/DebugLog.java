package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ResultCallback from the binder that its writeToParcel writes.
 */
final class DebugLog implements Parcelable.Creator<ResultCallback> {
    @Override
    public ResultCallback createFromParcel(Parcel in) {
        return new ResultCallback(in);
    }

    @Override
    public ResultCallback[] newArray(int size) {
        return new ResultCallback[size];
    }
}
