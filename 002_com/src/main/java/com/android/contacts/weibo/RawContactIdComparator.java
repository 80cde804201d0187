/*
 * Orders FollowerEntry objects by ascending mRawContactId, using the difference cast to int.
 */
package com.android.contacts.weibo;

import java.util.Comparator;

class RawContactIdComparator implements Comparator<FollowerEntry> {
    RawContactIdComparator() {
    }

    @Override
    public int compare(FollowerEntry f1, FollowerEntry f2) {
        return (int) (f1.mRawContactId - f2.mRawContactId);
    }
}
