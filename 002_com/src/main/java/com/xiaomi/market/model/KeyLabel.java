/*
 * Holds a key, label and value; equality and hash depend only on mKey, so sets and maps treat
 * entries sharing a key as duplicates.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

public class KeyLabel {
    public String mKey;
    public String mLabel;
    public String mValue;

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(mKey) ? 0 : mKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof KeyLabel) {
            return TextUtils.equals(mKey, ((KeyLabel) obj).mKey);
        } else {
            return false;
        }
    }
}
