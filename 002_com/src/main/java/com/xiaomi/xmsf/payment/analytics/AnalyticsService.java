/*
 * Runs an UploadTask when shouldUpload allows it. The once-a-day limit holds because UploadTask
 * stores the "perf_last_upload" time before it sends anything.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class AnalyticsService extends Service {


    // Uploads at most once a day, and only when there are logs waiting.
    public static boolean shouldUpload(Context context) {
        return PaymentUtils.isUploadAllowed(context.getApplicationContext())
                && System.currentTimeMillis() - PaymentUtils.getLongPreference(context, "perf_last_upload", 0L) > 86400000L
                && LogStore.getInstance(context.getApplicationContext()).hasLogs();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AnalyticsService.shouldUpload(getApplicationContext())) {
            new UploadTask(this).execute();
        }
        // Not sticky: if the process is killed, the system does not restart the service, so the
        // upload check only runs again on the next start request.
        return Service.START_NOT_STICKY;
    }
}
