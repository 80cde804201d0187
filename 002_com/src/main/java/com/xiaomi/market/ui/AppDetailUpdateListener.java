/*
 * Forwards app-info callbacks to the detail activity's UI thread. Each callback wraps the changed
 * AppInfo in its own runnable, and runOnUiThread then runs or posts it.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class AppDetailUpdateListener implements AppInfoCallback {
    final AppDetailActivity activity;

    AppDetailUpdateListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppAdded(AppInfo updateAppInfo) {
        // runOnUiThread runs the runnable at once if already on the UI thread; otherwise it queues
        // it.
        this.activity.runOnUiThread(new InstallAppRunnable(this, updateAppInfo));
    }

    @Override
    public void onAppChanged(AppInfo updateAppInfo) {
        this.activity.runOnUiThread(new RemoveAppRunnable2(this, updateAppInfo));
    }
}
