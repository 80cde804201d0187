/*
 * Runnable that applies a finished detail load to the activity. It always stores the loaded
 * AppInfo on the activity. When that AppInfo is non-null, it registers the activity's listener,
 * shows the base view, and binds the app info and the bottom bar. The extra view is shown only
 * when hasDetails is true. A null result changes no views.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.loader.DetailResult;

class AppDetailLoadTask implements Runnable {
    final AppDetailActivity activity;
    final DetailResult loadResult;

    AppDetailLoadTask(AppDetailActivity activity, DetailResult loadResult) {
        this.activity = activity;
        this.loadResult = loadResult;
    }

    @Override
    public void run() {
        this.activity.appInfo = this.loadResult.appInfo;
        if (this.activity.appInfo != null) {
            this.activity.appInfo.addListener(this.activity.appInfoListener, false);
            this.activity.baseView.setVisibility(View.VISIBLE);
            this.activity.bindAppInfo(this.activity.appInfo);
            this.activity.bindBottomBar(this.activity.appInfo);
            if (this.activity.appInfo.hasDetails()) {
                this.activity.extraView.setVisibility(View.VISIBLE);
            }
        }
    }
}
