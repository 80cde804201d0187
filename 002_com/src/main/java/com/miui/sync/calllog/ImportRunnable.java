/*
 * Runs a full call-log import on whatever thread executes it. syncRunning stays true the whole
 * time, so CalllogObserver skips scheduling incremental syncs, and debug builds log the elapsed
 * time.
 */
package com.miui.sync.calllog;

import android.os.SystemClock;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class ImportRunnable implements Runnable {
    final CallLogSyncHelper syncHelper;

    ImportRunnable(CallLogSyncHelper helper) {
        this.syncHelper = helper;
    }

    @Override
    public void run() {
        syncHelper.syncRunning.set(true);
        long start = 0;
        if (CommonConstants.IS_DEBUG) {
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured
            // cost.
            start = SystemClock.elapsedRealtime();
        }
        syncHelper.importAllCallLogs();
        if (CommonConstants.IS_DEBUG) {
            long cost = SystemClock.elapsedRealtime() - start;
            Log.i("CallLogSyncHelper", "Import call log costs " + cost
                    + " milliseconds");
        }
        syncHelper.syncRunning.set(false);
    }
}
