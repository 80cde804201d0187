package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfoListener;

/**
 * Both callbacks post their work with runOnUiThread, so they may be invoked from any thread.
 */
class AppDetailUpdateListener implements AppInfoListener {
    final AppDetailActivity activity;

    AppDetailUpdateListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppLoaded(AppInfo updateAppInfo) {
        this.activity.runOnUiThread(new InstallAppRunnable(this, updateAppInfo));
    }

    @Override
    public void onAppChanged(AppInfo updateAppInfo) {
        this.activity.runOnUiThread(new RemoveAppRunnable2(this, updateAppInfo));
    }
}
