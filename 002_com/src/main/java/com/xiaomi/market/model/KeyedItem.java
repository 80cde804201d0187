/*
 * Labeled item whose identity is its key alone: equals compares keys as text, and hashCode hashes
 * the key, giving 0 for a null or empty key.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

public class KeyedItem {
    public int mCount;
    public String mDescription;
    public String mIcon;
    public String mKey;
    public String mLabel;
    public String mName;

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(this.mKey) ? 0 : this.mKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KeyedItem ? TextUtils.equals(this.mKey, ((KeyedItem) obj).mKey) : false;
    }
}
