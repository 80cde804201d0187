/*
 * Orders T9Items for the result buckets. Non-sentinel items come before sentinel items, and a
 * placeholder sorts after non-sentinels and before sentinels. Within the same group, a higher type
 * comes first, then a higher mLastUsed, then names in collator order, then ascending mRowId,
 * mRawContactId and mContactId.
 */
package com.android.providers.contacts.t9;

import java.util.Comparator;

final class T9ResultComparator implements Comparator<T9Item> {
    @Override
    public int compare(T9Item item1, T9Item item2) {
        boolean isSentinel2;
        boolean isSentinel1;
        if (item1 == item2) {
            return 0;
        }
        if (item1.getContact().isPlaceholder()) {
            return item2.getContact().isSentinel() ? -1 : 1;
        } else {
            if (item2.getContact().isPlaceholder()) {
                return item1.getContact().isSentinel() ? 1 : -1;
            } else {
                int tmpResult;
                isSentinel1 = item1.getContact().isSentinel();
                isSentinel2 = item2.getContact().isSentinel();
                if (isSentinel1 != isSentinel2) {
                    return isSentinel1 ? 1 : -1;
                } else {
                    int _result = item1.getType() - item2.getType();
                    if (_result != 0) {
                        // Negating puts the higher type first; for example, types 3 and 1 give 2,
                        // which is returned as -2.
                        return -_result;
                    }
                    // The difference is negated, so the entry with the larger mLastUsed comes
                    // first.
                    tmpResult = (int) (item1.mContact.mLastUsed - item2.mContact.mLastUsed);
                    if (tmpResult != 0) {
                        return -tmpResult;
                    }
                    int result = T9Item.sCollator.compare(item1.mContact.mName, item2.mContact.mName);
                    if (result != 0) {
                        return result;
                    }
                    // The ascending id comparisons break ties between entries that have equal
                    // names.
                    tmpResult = (int) (item1.mContact.mRowId - item2.mContact.mRowId);
                    if (tmpResult != 0) {
                        return tmpResult;
                    }
                    tmpResult = (int) (item1.mContact.mRawContactId - item2.mContact.mRawContactId);
                    if (tmpResult != 0) {
                        return tmpResult;
                    }
                    return (int) (item1.mContact.mContactId - item2.mContact.mContactId);
                }
            }
        }
    }
}
