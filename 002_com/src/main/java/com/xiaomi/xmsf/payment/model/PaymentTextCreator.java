/*
 * Rebuilds a PaymentOrder by reading the single string that writeToParcel wrote, so fromText's
 * empty check is not applied.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentTextCreator implements Parcelable.Creator<PaymentOrder> {
    PaymentTextCreator() {
    }

    public PaymentOrder[] newArray(int size) {
        return null;
    }

    public PaymentOrder createFromParcel(Parcel in) {
        PaymentOrder order = new PaymentOrder();
        order.text = in.readString();
        return order;
    }
}
