package com.miui.sync.calllog;

import android.os.SystemClock;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class ImportRunnable implements Runnable {
    final CalllogSyncHelper syncHelper;

    ImportRunnable(CalllogSyncHelper helper) {
        this.syncHelper = helper;
    }

    @Override
    public void run() {
        // While this is set, CalllogObserver drops change notifications, so changes during the
        // copy don't schedule syncNewCalls.
        syncHelper.syncing.set(true);
        long start = 0;
        // Timing is measured and logged only in debug builds.
        if (CommonConstants.IS_DEBUG) {
            start = SystemClock.elapsedRealtime();
        }
        syncHelper.copyCallLogs();
        if (CommonConstants.IS_DEBUG) {
            long cost = SystemClock.elapsedRealtime() - start;
            Log.i("CalllogSyncHelper", "Import call log costs " + cost
                    + " milliseconds");
        }
        syncHelper.syncing.set(false);
    }
}
