/*
 * Background service that starts upload tasks for analytics or the installed-app list, chosen by
 * the "command" extra. Each kind of upload has a flag that blocks a second start while it is set.
 * The tasks get this service and run through MarketUtils.executeTask.
 */
package com.xiaomi.market.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.market.cache.MarketUtils;

public class AppReporterBackgroundService extends Service {
    boolean analyticsUploading;
    boolean installedAppsUploading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed to the default handling and starts nothing.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String command = intent.getStringExtra("command");
        if ("upload_analytics_by_market".equals(command)) {
            // Repeat analytics commands are ignored while the flag is set. The installed-apps
            // branch works the same way.
            if (!this.analyticsUploading) {
                this.analyticsUploading = true;
                MarketUtils.executeTask(new AnalyticsUploadTask(this), new Void[0]);
            }
        } else if ("upload_install_app_by_market".equals(command) && !this.installedAppsUploading) {
            this.installedAppsUploading = true;
            MarketUtils.executeTask(new InstalledAppsReporter(this), new Void[0]);
        }
        return START_NOT_STICKY;
    }
}
