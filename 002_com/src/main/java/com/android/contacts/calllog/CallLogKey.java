/*
 * Value key built from a phone number, a display name and a call log entry, compared and hashed
 * over all three fields so that equal keys collide in hash-based collections.
 */
package com.android.contacts.calllog;

import android.text.TextUtils;

import java.util.Objects;

final class CallLogKey {
    public final String displayName;
    public final CallLogEntry entry;
    public final String number;

    public CallLogKey(String number, String displayName, CallLogEntry entry) {
        this.number = number;
        this.displayName = displayName;
        this.entry = entry;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof CallLogKey)) {
            return false;
        }
        CallLogKey callLogKey = (CallLogKey) obj;
        // TextUtils.equals treats two null strings as equal, which matches hashCode counting a
        // null field as 0.
        if (!TextUtils.equals(this.number, callLogKey.number) || !TextUtils.equals(this.displayName, callLogKey.displayName) || !Objects.equals(this.entry,
                callLogKey.entry)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Worked through: hash = ((entryHash + 31) * 31 + nameHash) * 31 + numberHash, with 0 for
        // each null field.
        int hashCode = ((this.entry == null ? 0 : this.entry.hashCode()) + 31) * 31;
        int hashCode2 = this.displayName == null ? 0 : this.displayName.hashCode();
        hashCode2 = ((hashCode2 + hashCode) * 31);
        if (this.number != null) {
            i = this.number.hashCode();
        }
        return hashCode2 + i;
    }
}
