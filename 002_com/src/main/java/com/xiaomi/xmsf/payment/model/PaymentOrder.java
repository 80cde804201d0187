/*
 * Carries an order's text through a Parcel as a single string. fromText rejects null or empty
 * text, the no-argument constructor starts with "", and PaymentTextCreator reads the string back
 * when unparceling.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaymentOrder implements Parcelable {
    public static final Creator<PaymentOrder> CREATOR = new PaymentTextCreator();

    public String text;

    public PaymentOrder() {
        text = "";
    }

    public static PaymentOrder fromText(String text) {
        PaymentOrder order = new PaymentOrder();
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException();
        } else {
            order.text = text;
            return order;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
