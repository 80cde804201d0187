package com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;

/**
 * What the new-message notification shows for the newest unseen message: who sent it (sender),
 * its subject or text (title), the icon, the ticker, its time, how many unseen messages the
 * source holds and its block type (1 posts the notification silently).
 */
class MmsSmsNotificationInfo {
    final Intent mClickIntent;
    final String mTitle;
    final int mIconResourceId;
    final CharSequence mTicker;
    final long mTimeMillis;
    final String mSender;
    final int mCount;
    final int mBlockType;

    MmsSmsNotificationInfo(Intent clickIntent, String title, int iconResourceId, CharSequence ticker,
            long timeMillis, String sender, int count, int blockType) {
        this.mClickIntent = clickIntent;
        this.mTitle = title;
        this.mIconResourceId = iconResourceId;
        this.mTicker = ticker;
        this.mTimeMillis = timeMillis;
        this.mSender = sender;
        this.mCount = count;
        this.mBlockType = blockType;
    }

    /** Posts the notification: the sender as its title, the message as its text. */
    void deliver(Context context, boolean isNew, int count, int uniqueThreads) {
        MessagingNotification.updateNotification(context, mClickIntent, mTitle, mIconResourceId, isNew,
                mTicker, mTimeMillis, mSender, count, uniqueThreads, mBlockType);
    }
}
