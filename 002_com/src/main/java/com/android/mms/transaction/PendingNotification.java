/*
 * Holds one notification's data (intent, sender, id, ticker text, time, title, count and flags)
 * until post passes it to MessagingNotification.updateNotification. After that, post sends an
 * application update message with the same index.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;

final class PendingNotification {
    public int flags;
    public Intent intent;
    public int notificationId;
    public String sender;
    public CharSequence ticker;
    public long mTimeMillis;
    public String mTitle;
    public int mCount;

    public PendingNotification(Intent intent1, String senderName, int id, CharSequence charsequence, long timeMillis, String title, int mCount,
            int notificationFlags) {
        intent = intent1;
        sender = senderName;
        notificationId = id;
        ticker = charsequence;
        mTimeMillis = timeMillis;
        mTitle = title;
        this.mCount = mCount;
        flags = notificationFlags;
    }

    /**
     * When flag is false the ticker is replaced by null, so the update carries no ticker text. The
     * index argument goes to both calls.
     */
    public void post(Context context, boolean flag, int index, int mCount) {
        MessagingNotification.updateNotification(context, intent, sender, notificationId, flag, flag ? ticker : null, mTimeMillis, mTitle, index, mCount, flags);

        MessagingNotification.sendApplicationUpdateMessage(context, index);
    }

    public long getTime() {
        return mTimeMillis;
    }
}
