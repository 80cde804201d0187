/*
 * Runnable that runs one full sync pass on the update service, with the steps in a fixed order.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;
import com.miui.yellowpage.base.net.StatisticReporter;

class UpdateTask implements Runnable {
    final YellowPageUpdateService service;
    final Context context;

    UpdateTask(YellowPageUpdateService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        // Each step runs to completion on this thread before the next starts; the statistics
        // upload comes last.
        service.pullYellowPagesFromCloud(context);
        service.refreshCachedYellowPages(context);
        service.rebuildT9Lookup(context);
        service.markRingCallNumbers(context);
        service.pushMarkedNumbers(context);
        service.pushDailyHitInfo(context);
        StatisticReporter.uploadStatistics(this.context);
    }
}
