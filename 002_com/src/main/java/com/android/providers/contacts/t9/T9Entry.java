/*
 * Holds one searchable contact data row with its names, pinyin, alias, usage figures and search
 * key. Equality and hashing both key mainly on the row id, so entries can be matched across lists;
 * fixed id values mark sentinel and placeholder entries.
 */
package com.android.providers.contacts.t9;

import android.text.TextUtils;

public class T9Entry {
    public long mContactId;
    public String mData;

    public boolean mDirty = false;
    public String mDisplayName;
    public long mFrequency;
    public long mLastUsed;
    public String mName;
    public String mPinyin;
    public String mAlias;
    public long mRawContactId;
    public String mSearchKey;
    public long mRowId;
    public long mTime;
    public int mVersion = 0;

    public T9Entry(long contactId, long rowId, long rawContactId, String data, String displayName, String name, long time, long lastUsed, String pinyin, String alias, long frequency, String searchKey) {
        mContactId = contactId;
        mRowId = rowId;
        mRawContactId = rawContactId;
        mData = data;
        mDisplayName = displayName;
        mName = name;
        mTime = time;
        mLastUsed = lastUsed;
        mPinyin = pinyin;
        mAlias = alias;
        mFrequency = frequency;
        mSearchKey = searchKey;
    }

    public T9Entry() {}

    @Override
    public String toString() {
        return mRowId + "," + mRawContactId + "," + mContactId + "," + mName + "," + mDisplayName + "," + mPinyin;
    }

    @Override
    public int hashCode() {
        // Only mRowId feeds the hash, with its high and low 32-bit halves mixed; the local
        // hashCode is 0, so both outer shifts add nothing. For row id 5: high is 0 and low is 5,
        // (5 << 10) is 5120, shifting left by 2 gives 20480, and that is the result.
        int high = (int) (mRowId >> 32);
        int low = (int) mRowId;
        int hashCode = 0;
        return (hashCode << 10) ^ (((((high << 2) + (low >> 4)) ^ (low << 10)) << 2) + (hashCode >> 4));
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof T9Entry)) {
            return false;
        }
        T9Entry t9Entry = (T9Entry) obj;
        // Entries with the same row id are equal when either their contact ids match or their
        // display names match; a differing row id always makes them unequal.
        if (mRowId != t9Entry.mRowId || (mContactId != t9Entry.mContactId && !TextUtils.equals(mDisplayName, t9Entry.mDisplayName))) {
            result = false;
        }
        return result;
    }

    public boolean isSentinel() {
        return mContactId <= -100;
    }

    public boolean isPlaceholder() {
        // Matches the row id that T9Item.createPlaceholder sets.
        return mRowId == -99;
    }
}
