/*
 * Rebuilds an AccountSession from a Parcel, reading each field in the same order
 * AccountSession.writeToParcel writes it, so the two methods must change together.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.xmsf.payment.analytics.Tracker;

final class SessionCreator implements Parcelable.Creator<AccountSession> {
    @Override
    public AccountSession[] newArray(int size) {
        return new AccountSession[size];
    }
    
    @Override
    public AccountSession createFromParcel(Parcel in) {
        final AccountSession session = new AccountSession();
        // Each read uses a class loader that can see the parceled type; the Account uses the
        // default loader with null.
        session.callback = in.readParcelable(ResultCallback.class.getClassLoader());
        session.mAccount = in.readParcelable(null);
        session.userId = in.readString();
        session.authToken = in.readString();
        session.serviceToken = in.readString();
        session.security = in.readString();
        session.analytics = in.readParcelable(Tracker.class
                .getClassLoader());
        session.uuid = in.readString();
        return session;
    }
}
