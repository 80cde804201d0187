package com.miui.sync.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system call log for CallLogSyncHelper: a burst of changes becomes one incremental
 * sync on the helper's thread, 500 ms after the last change, and none while an import runs.
 */
class CalllogObserver extends ContentObserver {

    final CallLogSyncHelper syncHelper;
    private final Runnable syncRunnable;

    CalllogObserver(CallLogSyncHelper helper, Context context, Handler handler) {
        super(handler);
        this.syncHelper = helper;
        this.syncRunnable = new ObserverRunnable(this, helper);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!syncHelper.syncRunning.get()) {
            syncHelper.getHandler().removeCallbacks(syncRunnable);
            syncHelper.getHandler().postDelayed(syncRunnable, 500);
        }
    }
}
