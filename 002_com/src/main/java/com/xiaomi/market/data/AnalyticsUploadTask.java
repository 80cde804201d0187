/*
 * Runs one analytics upload for the owning service, but only when AnalyticsHelper allows it and
 * Wi-Fi is connected. The upload time is saved before dispatching.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;

import com.xiaomi.market.analytics.AnalyticsDispatcher;
import com.xiaomi.market.analytics.AnalyticsHelper;
import com.xiaomi.market.cache.MarketUtils;

class AnalyticsUploadTask extends AsyncTask<Void, Void, Void> {
    final AppReporterBackgroundService service;

    AnalyticsUploadTask(AppReporterBackgroundService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppReporterBackgroundService context = service;
        if (AnalyticsHelper.shouldUpload() && MarketUtils.isWifiConnected()) {
            // 将当前时间设为上一次上传的时间
            MarketUtils.savePreferenceLong("market_last_upload_analytics_by_market", System
                    .currentTimeMillis());
            AnalyticsDispatcher dispatcher = new AnalyticsDispatcher(context);
            dispatcher.dispatch();
        }
        // Reset on both paths, including when the upload was skipped.
        service.analyticsUploading = false;
        return null;
    }
}
