/*
 * Applies a loaded detail result to the detail activity. It stores the AppInfo, subscribes the
 * activity's listener, reveals the content and binds the header and bottom bar from the same
 * AppInfo.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.loader.DetailResult;

class ApplyAppInfoRunnable implements Runnable {
    final AppDetailActivity activity;
    final DetailResult result;

    ApplyAppInfoRunnable(AppDetailActivity activity, DetailResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        this.activity.appInfo = this.result.appInfo;
        // A null AppInfo leaves the field null and skips the rest, so baseView is not made visible
        // and nothing is bound.
        if (this.activity.appInfo != null) {
            // The listener is added before binding, so later changes to this AppInfo reach the
            // activity.
            this.activity.appInfo.addListener(this.activity.appInfoListener, false);
            this.activity.baseView.setVisibility(View.VISIBLE);
            this.activity.bindAppInfo(this.activity.appInfo);
            this.activity.bindBottomBar(this.activity.appInfo);
            // extraView is revealed only when hasDetails is true.
            if (this.activity.appInfo.hasDetails()) {
                this.activity.extraView.setVisibility(View.VISIBLE);
            }
        }
    }
}
