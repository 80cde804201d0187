/*
 * Writes one AppInfo's catalog fields back, when run, to the app-info provider row addressed by
 * its app id. Each field goes to a named column, and the list fields (categories, keywords,
 * screenshots, permissions) are flattened into comma-joined strings.
 */
package com.xiaomi.market.model;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.market.cache.AppInfoUris;

class UpdateAppInfoTask implements Runnable {
    final AppInfo mInfo;
    final AppInfoCache mRepo;

    UpdateAppInfoTask(AppInfoCache repo, AppInfo info) {
        this.mRepo = repo;
        this.mInfo = info;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("package_name", this.mInfo.packageName);
        values.put("display_name", this.mInfo.displayName);
        values.put("version_code", Integer.valueOf(this.mInfo.versionCode));
        values.put("version_name", this.mInfo.versionName);
        // Column names differ from field names in places: publisher goes to developer, whatsNew to
        // change_log and webUrl to web.
        values.put("developer", this.mInfo.publisher);
        // The icon column prefers the "main" entry of the icons map and falls back to iconUrl when
        // that entry is missing or empty.
        if (!TextUtils.isEmpty(this.mInfo.icons.get("main"))) {
            values.put("icon", this.mInfo.icons.get("main"));
        } else {
            values.put("icon", this.mInfo.iconUrl);
        }
        values.put("rating", Double.valueOf(this.mInfo.rating));
        values.put("price", this.mInfo.price);
        values.put("size", Integer.valueOf(this.mInfo.size));
        values.put("update_time", Long.valueOf(this.mInfo.updateTime));
        values.put("description", this.mInfo.description);
        values.put("change_log", this.mInfo.whatsNew);
        values.put("developer_id", this.mInfo.developerId);
        values.put("rating_count", Integer.valueOf(this.mInfo.ratingCount));
        values.put("web", this.mInfo.webUrl);
        values.put("fitness", Integer.valueOf(this.mInfo.fitness));
        // Example: categories ["games", "puzzle"] are stored as "games,puzzle"; an empty list is
        // stored as an empty string.
        values.put("category", TextUtils.join(",", this.mInfo.categories));
        values.put("keyword", TextUtils.join(",", this.mInfo.keywords));
        values.put("screen_shot", TextUtils.join(",", this.mInfo.screenshots));
        values.put("permission", TextUtils.join(",", this.mInfo.permissions));
        // Only update is called here, so no insert is attempted when the provider has no row for
        // this app id.
        this.mRepo.mContext.getContentResolver().update(
                Uri.withAppendedPath(AppInfoUris.APP_INFO_URI, this.mInfo.appId), values, null, null);
    }
}
