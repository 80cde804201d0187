/*
 * Runs a full update pass: each service step is called in turn with the same context, and business
 * statistics are uploaded last.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;

import com.miui.yellowpage.base.location.BusinessStatistic;

class UpdateAllTask implements Runnable {
    final Context context;
    final YellowPageUpdateService service;

    UpdateAllTask(YellowPageUpdateService service0, Context context0) {
        this.service = service0;
        this.context = context0;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing is checked between steps, so an exception thrown by any step skips all the later
        // ones.
        this.service.pullYellowPagesFromCloud(this.context);
        this.service.refreshCachedYellowPages(this.context);
        this.service.rebuildT9Lookup(this.context);
        this.service.markRingCallNumbers(this.context);
        this.service.pushMarkedNumbers(this.context);
        this.service.pushDailyHitInfo(this.context);
        BusinessStatistic.uploadStatistics(this.context);
    }
}
