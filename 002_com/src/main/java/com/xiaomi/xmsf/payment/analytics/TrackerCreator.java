/*
 * Rebuilds a Tracker from a parcel, reading fields in the order Tracker.writeToParcel writes them.
 * It bypasses create, so DeviceInfo.init does not run again and the static fields keep whatever
 * the receiving process already holds.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackerCreator implements Parcelable.Creator<Tracker> {
    @Override
    public Tracker[] newArray(int size) {
        return new Tracker[size];
    }

    @Override
    public Tracker createFromParcel(Parcel source) {
        Tracker tracker = new Tracker();
        tracker.mUserId = source.readString();
        tracker.uuid = source.readString();
        tracker.logFile = source.readParcelable(LogFile.class.getClassLoader());
        tracker.systemInfoSent = source.readInt() == 1;
        return tracker;
    }
}
