/*
 * Writes one update-history row for a package. It takes the locally known AppInfo and fetches the
 * app detail from the server only when that AppInfo is missing or has no change log. If either
 * source yields an AppInfo, its fields and the given update time are inserted through the content
 * resolver.
 */
package com.xiaomi.market.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.cache.UpdateHistoryUri;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;

class AppInfoSaveTask implements Runnable {
    final MyPackageMonitor monitor;
    final String packageName;
    final long updateTime;

    AppInfoSaveTask(MyPackageMonitor myPackageMonitor, String packageName, long updateTime) {
        this.monitor = myPackageMonitor;
        this.packageName = packageName;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(this.packageName);
        // A local record without whatsNew triggers the server fetch so the row can carry a change
        // log; a parsed result replaces the local one.
        if (appInfo == null || TextUtils.isEmpty(appInfo.whatsNew)) {
            Connection connection = new Connection(ServerUrls.appPackageUrl, this.packageName);
            connection.setNeedBaseParams(true);
            // On any result other than OK, appInfo keeps its local value. If that value is null
            // nothing is inserted; otherwise a row without a change log is written.
            if (connection.request() == NetworkError.OK) {
                appInfo = MarketDataParser.parseAppDetail(connection.getResponse(), false);
            }
        }
        if (appInfo != null) {
            ContentValues values = new ContentValues();
            values.put("app_id", appInfo.appId);
            values.put("package_name", appInfo.packageName);
            values.put("display_name", appInfo.displayName);
            values.put("version_code", Integer.valueOf(appInfo.versionCode));
            values.put("version_name", appInfo.versionName);
            values.put("developer", appInfo.publisher);
            // Prefers the "main" entry of the icons map and falls back to iconUrl when that entry
            // is empty or absent.
            if (!TextUtils.isEmpty(appInfo.icons.get("main"))) {
                values.put("icon", appInfo.icons.get("main"));
            } else {
                values.put("icon", appInfo.iconUrl);
            }
            values.put("size", Integer.valueOf(appInfo.size));
            // The stored time is the one passed to the constructor, not the time of the insert.
            values.put("update_time", Long.valueOf(this.updateTime));
            values.put("change_log", appInfo.whatsNew);
            values.put("developer_id", appInfo.developerId);
            ToastUtils.getContext().getContentResolver().insert(UpdateHistoryUri.CONTENT_URI, values);
        }
    }
}
