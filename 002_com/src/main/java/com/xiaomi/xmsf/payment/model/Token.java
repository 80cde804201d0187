/*
 * Parcelable holder for one raw token string, written as that single string and read back by
 * TokenCreator.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Token implements Parcelable {
    public String value = "";

    /**
     * Null or empty input throws IllegalArgumentException, so a Token built here always has a
     * non-empty value.
     */
    public static Token of(String rawToken) {
        final Token token = new Token();
        if (TextUtils.isEmpty(rawToken)) {
            throw new IllegalArgumentException();
        }
        token.value = rawToken;
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
    }

    public static final Parcelable.Creator<Token> CREATOR = new TokenCreator();
}
