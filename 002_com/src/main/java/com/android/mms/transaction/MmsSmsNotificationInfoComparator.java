package com.android.mms.transaction;

import java.util.Comparator;

/** Orders notification infos newest first. */
class MmsSmsNotificationInfoComparator implements Comparator<MmsSmsNotificationInfo> {
    @Override
    public int compare(MmsSmsNotificationInfo a, MmsSmsNotificationInfo b) {
        return Long.compare(b.mTimeMillis, a.mTimeMillis);
    }
}
