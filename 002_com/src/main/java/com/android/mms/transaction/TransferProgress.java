package com.android.mms.transaction;

/**
 * Progress of the multimedia message being transferred now: its id and the percentage done,
 * which the message list shows on that message's item.
 */
public class TransferProgress {
    static volatile long currentMsgId = -1;
    static volatile int progress;

    public static long getCurrentMsgId() {
        return currentMsgId;
    }

    public static int getCurrentProgress() {
        return progress;
    }
}
