/*
 * Immutable key pairing a number with a second string, with null-safe equality on both parts and a
 * matching hash, so it can serve as a hash map key.
 */
package com.android.contacts.calllog;

import android.text.TextUtils;

final class CompositeKey {
    public final String number;

    public final String secondaryKey;

    public CompositeKey(String number, String secondaryKey) {
        this.number = number;
        this.secondaryKey = secondaryKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CompositeKey) {
            CompositeKey that = (CompositeKey) o;
            return TextUtils.equals(number, that.number)
                    && TextUtils.equals(secondaryKey, that.secondaryKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counted as 0. Equal keys therefore hash alike, and
        // swapping the two values leaves the hash unchanged.
        return (number == null ? 0 : number.hashCode())
                ^ (secondaryKey != null ? secondaryKey.hashCode() : 0);
    }
}
