/*
 * Click handler for the detail screen's icon. In debug builds it first gathers the app id, package
 * name, version code and name, update time and several other AppInfo fields into one
 * newline-separated string, and shows it as a long toast. In every build it then asks ImageLoader2
 * to load the app icon into the activity's icon switcher.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;

class AppDetailDebugClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailDebugClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the toast depends on the debug flag; the icon reload below runs in every build.
        if (MarketUtils.DEBUG) {
            StringBuilder info = new StringBuilder();
            info.append("AppId : ").append(this.activity.appId).append("\n");
            info.append("PackName : ").append(this.activity.appInfo.packageName).append("\n");
            info.append("Version : ").append(this.activity.appInfo.versionCode).append(" | ").append(this.activity.appInfo.versionName).append("\n");
            info.append("Update : ").append(this.activity.appInfo.updateTime).append("\n");
            info.append("DevId : ").append(this.activity.appInfo.promoText).append("\n");
            info.append("Category : ").append(this.activity.appInfo.category).append("\n");
            info.append("Keyword : ").append(this.activity.appInfo.permissions).append("\n");
            info.append("Perm : ").append(this.activity.appInfo.keywords);
            // The multi-line text stays on screen longer.
            Toast.makeText(this.activity, info, Toast.LENGTH_LONG).show();
        }
        // The activity's appInfo must be set before any click, because both the debug text and
        // this icon request read from it. market_place_holder_icon is passed as the placeholder
        // resource.
        ImageLoader2.getInstance().display(this.activity.iconSwitcher, ImageUtils2.createAppIconRequest(this.activity.appInfo), R.drawable.market_place_holder_icon);
    }
}
