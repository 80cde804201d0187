/*
 * Rebuilds a PaymentSession from a Parcel by reading its fields in exactly the order that
 * PaymentSession.writeToParcel writes them; changing either side alone misaligns every later
 * field.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.xmsf.payment.analytics.Tracker;

final class PaymentSessionCreator implements Parcelable.Creator<PaymentSession> {
    PaymentSessionCreator() {
    }

    public PaymentSession[] newArray(int size) {
        return new PaymentSession[size];
    }

    public PaymentSession createFromParcel(Parcel in) {
        PaymentSession target = new PaymentSession();
        target.callback = in.readParcelable(ResponseCallback.class.getClassLoader());
        // A null loader works here because Account is a framework class; the callback and the
        // tracker need their own class loaders.
        target.mAccount = in.readParcelable(null);
        target.userId = in.readString();
        target.authToken = in.readString();
        target.serviceToken = in.readString();
        target.security = in.readString();
        target.analytics = in.readParcelable(Tracker.class.getClassLoader());
        target.uuid = in.readString();
        return target;
    }
}
