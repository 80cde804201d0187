/*
 * Records an app update as a row in an update-history content provider. run first asks
 * LocalAppManager for the package; if that returns nothing or an entry with empty whatsNew text,
 * it requests the package details over a Connection and parses the response. Any AppInfo that
 * results is copied field by field into one ContentValues row, stamped with the updateTime given
 * at construction, and inserted. When neither source yields an AppInfo, nothing is written.
 */
package com.xiaomi.market.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.UpdateHistoryUri;

class AppInfoSaveRunnable implements Runnable {
    final MyPackageMonitor owner;
    final String packageName;
    final long updateTime;
    AppInfoSaveRunnable(MyPackageMonitor owner, String packageName, long updateTime) {
        this.owner = owner;
        this.packageName = packageName;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        AppInfo newInfo = LocalAppManager.getInstance().getAppInfo(this.packageName);
        // A local entry without change-log text still triggers the request, so the row can get a
        // change log from the server; if the request does not report OK, the local entry is kept
        // as it is.
        if (newInfo == null || TextUtils.isEmpty(newInfo.whatsNew)) {
            Connection conn = new Connection(Connection.joinUrl(ApiUrls.appPackageUrl, this.packageName), true);
            if (conn.getNetworkError() == Connection.NetworkError.OK) {
                newInfo = MarketDataParser.parseAppDetail(conn.getResponse(), false);
            }
        }
        if (newInfo != null) {
            ContentValues values = new ContentValues();
            values.put("app_id", newInfo.appId);
            values.put("package_name", newInfo.packageName);
            values.put("display_name", newInfo.displayName);
            values.put("version_code", newInfo.versionCode);
            values.put("version_name", newInfo.versionName);
            values.put("developer", newInfo.publisher);
            // A non-empty "main" tag is used for the icon column ahead of iconUrl.
            if (!TextUtils.isEmpty(newInfo.tags.get("main"))) {
                values.put("icon", newInfo.tags.get("main"));
            } else {
                values.put("icon", newInfo.iconUrl);
            }
            values.put("size", newInfo.size);
            // The timestamp comes from the constructor argument, not from the fetched app info.
            values.put("update_time", this.updateTime);
            values.put("change_log", newInfo.whatsNew);
            values.put("developer_id", newInfo.promoText);
            ToastUtils.getContext().getContentResolver()
                    .insert(UpdateHistoryUri.updateHistoryUri, values);
        }
    }
}
