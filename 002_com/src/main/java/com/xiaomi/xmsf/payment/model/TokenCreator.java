/*
 * Recreates a Token from its single parceled string, without the non-empty check that Token.of
 * applies.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TokenCreator implements Parcelable.Creator<Token> {
    @Override
    public Token[] newArray(int size) {
        return null;
    }
    
    @Override
    public Token createFromParcel(Parcel in) {
        final Token token = new Token();
        token.value = in.readString();
        return token;
    }
}
