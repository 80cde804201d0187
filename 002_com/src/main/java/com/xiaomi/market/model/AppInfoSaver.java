/*
 * Writes one AppInfo to the content provider row addressed by its appId, as a Runnable that can be
 * queued. A full update also sends the identity and listing columns. Otherwise only the detail
 * columns and the joined list fields are put into the values, so the other columns are not part of
 * the update.
 */
package com.xiaomi.market.model;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.market.cache.AppInfoUris;

class AppInfoSaver implements Runnable {
    final AppInfoCache appManager;
    final boolean fullUpdate;
    final AppInfo appInfo;

    AppInfoSaver(AppInfoCache manager, boolean full, AppInfo appInfo) {
        this.appManager = manager;
        this.fullUpdate = full;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        if (this.fullUpdate) {
            values.put("package_name", this.appInfo.packageName);
            values.put("display_name", this.appInfo.displayName);
            values.put("version_code", Integer.valueOf(this.appInfo.versionCode));
            values.put("version_name", this.appInfo.versionName);
            values.put("developer", this.appInfo.publisher);
            // The icons map's "main" entry is used when it is non-empty; for a null or empty entry
            // the column takes iconUrl instead.
            if (TextUtils.isEmpty(this.appInfo.icons.get("main"))) {
                values.put("icon", this.appInfo.iconUrl);
            } else {
                values.put("icon", this.appInfo.icons.get("main"));
            }
            values.put("rating", Double.valueOf(this.appInfo.rating));
            values.put("price", this.appInfo.price);
            values.put("size", Integer.valueOf(this.appInfo.size));
            values.put("update_time", Long.valueOf(this.appInfo.updateTime));
        }
        values.put("description", this.appInfo.description);
        values.put("change_log", this.appInfo.whatsNew);
        values.put("developer_id", this.appInfo.promoText);
        values.put("rating_count", Integer.valueOf(this.appInfo.minSdk));
        values.put("web", this.appInfo.category);
        values.put("fitness", Integer.valueOf(this.appInfo.priority));
        // List fields are stored comma-joined, so ["a", "b"] becomes "a,b". Each column holds the
        // field that the parser fills and MarketDataParser.parseAppCursor reads it back into.
        values.put("category", TextUtils.join(",", this.appInfo.screenshots));
        values.put("keyword", TextUtils.join(",", this.appInfo.permissions));
        values.put("screen_shot", TextUtils.join(",", this.appInfo.tagList));
        values.put("permission", TextUtils.join(",", this.appInfo.keywords));
        // The row URI is APP_INFO_URI with the appId appended, and no selection is passed, so
        // which row changes rests on that appended id; the count of updated rows is not checked.
        this.appManager.mContext.getContentResolver().update(Uri.withAppendedPath(AppInfoUris.APP_INFO_URI, this.appInfo.appId), values, null, null);
    }
}
