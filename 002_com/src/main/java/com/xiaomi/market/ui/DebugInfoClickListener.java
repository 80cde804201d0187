/*
 * Handles clicks on the detail activity's debug area. When MarketUtils.DEBUG is set, it shows a
 * long toast built from the activity's appId and several AppInfo fields. In every case it then
 * asks the shared ImageLoader2 to reload the app icon into iconSwitcher.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.device.MarketUtils;

class DebugInfoClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    DebugInfoClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MarketUtils.DEBUG) {
            // The toast reads activity.appInfo directly, so it assumes the detail has already been
            // applied.
            Toast.makeText(this.activity, "AppId : " + this.activity.appId + "\nPackName : " + this.activity.appInfo.packageName + "\nVersion : " + this.activity.appInfo.versionCode + " | " + this.activity.appInfo.versionName + "\nUpdate : " + this.activity.appInfo.updateTime + "\nDevId : " + this.activity.appInfo.promoText + "\nCategory : " + this.activity.appInfo.screenshots + "\nKeyword : " + this.activity.appInfo.permissions + "\nPerm : " + this.activity.appInfo.keywords, Toast.LENGTH_LONG).show();
        }
        // This runs whether or not DEBUG is set, with a fixed drawable resource id passed as the
        // third argument.
        ImageLoader2.getInstance().display(this.activity.iconSwitcher, ImageUtils2.createAppIconRequest(this.activity.appInfo), 2130838631);
    }
}
