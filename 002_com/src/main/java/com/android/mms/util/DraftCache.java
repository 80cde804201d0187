package com.android.mms.util;

/** Whether a draft is being written to the store right now (empty threads are kept meanwhile). */
public class DraftCache {
    private static final DraftCache sInstance = new DraftCache();
    private volatile boolean mSavingDraft;

    public static DraftCache getInstance() {
        return sInstance;
    }

    public boolean getSavingDraft() {
        return mSavingDraft;
    }
}
