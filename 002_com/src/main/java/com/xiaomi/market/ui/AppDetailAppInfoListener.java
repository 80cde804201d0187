/*
 * Forwards app-info callbacks to the detail activity on its UI thread. onAppAdded and onAppChanged
 * each wrap the AppInfo in a runnable and post it through runOnUiThread, so views are changed only
 * on the main thread.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoCallback;

class AppDetailAppInfoListener implements AppInfoCallback {
    final AppDetailActivity activity;

    AppDetailAppInfoListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        this.activity.runOnUiThread(new AppInfoRunnable(this, appInfo));
    }

    @Override
    public void onAppChanged(AppInfo appInfo) {
        this.activity.runOnUiThread(new AppInfoUpdateRunnable(this, appInfo));
    }
}
