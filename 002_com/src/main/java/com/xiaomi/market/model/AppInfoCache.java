/*
 * Holds one shared AppInfo instance per appId in memory, plus a packageName-to-appId index, so
 * callers asking for the same app get the same object and its listeners. Reads fall back to the
 * app-info content provider when the memory map misses. Incoming data enters through cacheAppInfo,
 * which only inserts, or through updateAppInfo, which compares field groups, merges changes into
 * the cached instance, notifies listeners and hands the save to a background task. The constructor
 * registers listeners with LocalAppManager and DownloadInstallManager.
 */
package com.xiaomi.market.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.LocalAppsCallback;
import com.xiaomi.market.db.ColumnNames;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.AppInfoUris;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

public class AppInfoCache {
    /**
     * Maps appId to its single AppInfo instance; the concurrent map lets get and putIfAbsent run
     * from several threads without external locking.
     */
    private ConcurrentHashMap<String, AppInfo> appInfoMap;
    /**
     * Maps packageName to appId and is written on every cacheAppInfo and updateAppInfo call, so a
     * later call for the same package overwrites the earlier appId.
     */
    private ConcurrentHashMap<String, String> packageToAppId;
    Context mContext;

    LocalAppManager appDataManager;

    /**
     * Both listeners hold a reference to this cache and are registered in the constructor.
     */
    private LocalAppsCallback dataListener = new ContentChangeListener(this);
    private DownloadCallback stateListener = new AppChangeListener(this);

    public AppInfoCache(Context context) {
        this.mContext = context;
        appInfoMap = new ConcurrentHashMap<String, AppInfo>();
        packageToAppId = new ConcurrentHashMap<String, String>();

        appDataManager = LocalAppManager.getInstance();
        appDataManager.addAppListener(dataListener);
        DownloadInstallManager.getInstance().addGlobalListener(stateListener);
    }

    /**
     * Two-step lookup: package to appId through the index, then getAppInfo; an unknown package
     * yields a null appId, which getAppInfo turns into null.
     */
    public AppInfo getAppInfoByPackageName(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : getAppInfo(packageToAppId.get(packageName));
    }
    
    public AppInfo getAppInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        AppInfo info = appInfoMap.get(appId);
        if (info != null) {
            return info;
        }

        // A database hit is returned without being put into appInfoMap, so a later miss for the
        // same appId queries the provider again.
        return loadAppInfoFromDb(appId);
    }

    private void cachePackageName(AppInfo info) {
        packageToAppId.put(info.packageName, info.appId);
    }

    /**
     * Inserts info only when no instance exists for its appId; otherwise the existing instance is
     * returned unchanged and info's fields are dropped, though its package still overwrites the
     * index. notifyListenersAdded fires only for a fresh insert.
     */
    public AppInfo cacheAppInfo(AppInfo info) {
        if (info == null) {
            return null;
        }

        cachePackageName(info);
        
        AppInfo cachedInfo = appInfoMap.putIfAbsent(info.appId, info);
        if (cachedInfo == null) {
            cachedInfo = info;
            cachedInfo.notifyListenersAdded();
        }
        return cachedInfo;
    }

    /**
     * Merges appInfo into the single cached instance so listeners attached to it see the change. A
     * new appId first gets an empty instance. Basic and detail fields are checked separately, and
     * each changed group gets its own notifyListenersUpdated and asynchronous save. The incoming object,
     * not the merged one, is what gets saved.
     */
    public AppInfo updateAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        // The index is updated before any comparison, even when no field turns out to have
        // changed.
        cachePackageName(appInfo);

        AppInfo cachedInfo = appInfoMap.get(appInfo.appId);
        if (cachedInfo == null) {
            cachedInfo = AppInfo.createWithAppId(appInfo.appId);
            // putIfAbsent settles a race with another thread: if another placeholder landed first,
            // this call merges into that one instead of its own.
            AppInfo existing = appInfoMap.putIfAbsent(appInfo.appId, cachedInfo);
            if (existing != null) {
                cachedInfo = existing;
            }
        }

        boolean needNotifyBasic = false;
        boolean needNotifyChange = false;

        // The basic merge runs first; the detail check below still sees the old detail fields,
        // because mergeBasicInfo writes only basic fields.
        if (isBasicInfoChanged(cachedInfo, appInfo)) {
            mergeBasicInfo(cachedInfo, appInfo);
            cachedInfo.notifyListenersUpdated();
            updateDatabase(appInfo, true);
            needNotifyBasic = true;
            needNotifyChange = true;
        }
        if (isDetailInfoChanged(cachedInfo, appInfo)) {
            mergeDetailInfo(cachedInfo, appInfo);
            cachedInfo.notifyListenersUpdated();
            updateDatabase(appInfo, false);
            needNotifyChange = true;
        }

        // trackingInfo is copied without change detection, notification or save, and an empty
        // incoming value keeps the cached one.
        if (!TextUtils.isEmpty(appInfo.trackingInfo)) {
            cachedInfo.trackingInfo = appInfo.trackingInfo;
        }

        // A basic change sets both flags, so secondary listeners hear it too. A detail-only
        // change reaches only secondaryListeners. Each listener gets onAppAdded and then
        // onAppChanged.
        if (needNotifyBasic && cachedInfo.primaryListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketAppInfo", "Base info of app " + cachedInfo.packageName + " has changed, notify all listeners"); 
            }
            for (AppInfoCallback listener : cachedInfo.primaryListeners) {
                listener.onAppAdded(cachedInfo);
                listener.onAppChanged(cachedInfo);
            }
        }
        if (needNotifyChange && cachedInfo.secondaryListeners != null) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketAppInfo", "Extra info of app " + cachedInfo.packageName + " has changed, notify all listeners");
            }
            for (AppInfoCallback listener : cachedInfo.secondaryListeners) {
                listener.onAppAdded(cachedInfo);
                listener.onAppChanged(cachedInfo);
            }
        }
        
        return cachedInfo;
    }

    /**
     * Copies only fields that carry a value: non-empty strings, non-empty lists and numbers other
     * than -1. An incoming versionCode of -1 leaves a cached 12 in place, so a partial record
     * never blanks cached data.
     */
    private void mergeBasicInfo(AppInfo cachedInfo, AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.packageName)) {
            cachedInfo.packageName = appInfo.packageName;
        }
        if (!TextUtils.isEmpty(appInfo.displayName)) {
            cachedInfo.displayName = appInfo.displayName;
        }
        if (appInfo.versionCode != -1) {
            cachedInfo.versionCode = appInfo.versionCode;
        }
        if (!TextUtils.isEmpty(appInfo.versionName)) {
            cachedInfo.versionName = appInfo.versionName;
        }
        if (!TextUtils.isEmpty(appInfo.versionCodeName)) {
            cachedInfo.versionCodeName = appInfo.versionCodeName;
        }
        if (!TextUtils.isEmpty(appInfo.cpContents)) {
            cachedInfo.cpContents = appInfo.cpContents;
        }
        if (appInfo.categoryIds != null && !appInfo.categoryIds.isEmpty()) {
            cachedInfo.categoryIds = appInfo.categoryIds;
        }
        if (appInfo.rating != -1.0) {
            cachedInfo.rating = appInfo.rating;
        }
        if (!TextUtils.isEmpty(appInfo.iconUrl)) {
            cachedInfo.iconUrl = appInfo.iconUrl;
        }
        if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
            cachedInfo.downloadUrl = appInfo.downloadUrl;
        }
        if (!TextUtils.isEmpty(appInfo.publisher)) {
            cachedInfo.publisher = appInfo.publisher;
        }
        if (appInfo.size != -1) {
            cachedInfo.size = appInfo.size;
        }
        if (appInfo.updateTime != -1) {
            cachedInfo.updateTime = appInfo.updateTime;
        }
        if (!TextUtils.isEmpty(appInfo.upgradeDescription)) {
            cachedInfo.upgradeDescription = appInfo.upgradeDescription;
        }
        if (!TextUtils.isEmpty(appInfo.hash)) {
            cachedInfo.hash = appInfo.hash;
        }
    }

    /**
     * Same rule as mergeBasicInfo, with appType and appState skipped when they equal their
     * defaults. relatedInfo and recommendInfo are the exceptions: they are replaced whenever they
     * differ, including by null or an empty string.
     */
    private void mergeDetailInfo(AppInfo cachedInfo, AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.description)) {
            cachedInfo.description = appInfo.description;
        }
        if (!TextUtils.isEmpty(appInfo.introduction)) {
            cachedInfo.introduction = appInfo.introduction;
        }
        if (!TextUtils.isEmpty(appInfo.whatsNew)) {
            cachedInfo.whatsNew = appInfo.whatsNew;
        }
        if (appInfo.stars != -1) {
            cachedInfo.stars = appInfo.stars;
        }
        if (!TextUtils.isEmpty(appInfo.boughtCount)) {
            cachedInfo.boughtCount = appInfo.boughtCount;
        }
        if (appInfo.commentCount != -1) {
            cachedInfo.commentCount = appInfo.commentCount;
        }
        if (appInfo.minSdk != -1) {
            cachedInfo.minSdk = appInfo.minSdk;
        }
        if (appInfo.screenshots != null && !appInfo.screenshots.isEmpty()) {
            cachedInfo.screenshots = appInfo.screenshots;
        }
        if (appInfo.permissions != null && !appInfo.permissions.isEmpty()) {
            cachedInfo.permissions = appInfo.permissions;
        }
        if (appInfo.tags != null && !appInfo.tags.isEmpty()) {
            cachedInfo.tags = appInfo.tags;
        }
        if (appInfo.tagList != null && !appInfo.tagList.isEmpty()) {
            cachedInfo.tagList = appInfo.tagList;
        }
        if (appInfo.keywords != null && !appInfo.keywords.isEmpty()) {
            cachedInfo.keywords = appInfo.keywords;
        }
        if (appInfo.grade != -1) {
            cachedInfo.grade = appInfo.grade;
        }
        if (appInfo.appType != AppInfo.DEFAULT_APP_TYPE) {
            cachedInfo.appType = appInfo.appType;
        }
        if (appInfo.appState != AppInfo.DEFAULT_APP_STATE) {
            cachedInfo.appState = appInfo.appState;
        }
        if (!TextUtils.equals(cachedInfo.relatedInfo, appInfo.relatedInfo)) {
            cachedInfo.relatedInfo = appInfo.relatedInfo;
        }
        if (!TextUtils.equals(cachedInfo.recommendInfo, appInfo.recommendInfo)) {
            cachedInfo.recommendInfo = appInfo.recommendInfo;
        }
    }

    /**
     * Most fields count as changed on any difference, including an incoming empty or -1 value that
     * mergeBasicInfo then ignores; downloadUrl, hash and upgradeDescription count only when the
     * incoming value is non-empty. categoryIds uses equals on oldInfo's list, which must be
     * non-null.
     */
    public boolean isBasicInfoChanged(AppInfo oldInfo, AppInfo appInfo) {
        return !TextUtils.equals(oldInfo.packageName, appInfo.packageName)
                || !TextUtils.equals(oldInfo.displayName, appInfo.displayName)
                || oldInfo.versionCode != appInfo.versionCode
                || !TextUtils.equals(oldInfo.versionName, appInfo.versionName)
                || !TextUtils.equals(oldInfo.versionCodeName, appInfo.versionCodeName)
                || !TextUtils.equals(oldInfo.cpContents, appInfo.cpContents)
                || oldInfo.rating != appInfo.rating   
                || !TextUtils.equals(oldInfo.iconUrl, appInfo.iconUrl)
                || (!TextUtils.equals(oldInfo.downloadUrl, appInfo.downloadUrl) && !TextUtils.isEmpty(appInfo.downloadUrl))
                || !TextUtils.equals(oldInfo.publisher, appInfo.publisher)
                || oldInfo.size != appInfo.size
                || oldInfo.updateTime != appInfo.updateTime
                || (!TextUtils.equals(oldInfo.hash, appInfo.hash) && !TextUtils.isEmpty(appInfo.hash))
                || !oldInfo.categoryIds.equals(appInfo.categoryIds)
                || (!TextUtils.equals(oldInfo.upgradeDescription, appInfo.upgradeDescription) 
                && !TextUtils.isEmpty(appInfo.upgradeDescription))
                ;
    }

    /**
     * Mirrors isBasicInfoChanged for the detail group: list fields use equals on oldInfo's lists,
     * which must be non-null, and appType and appState count only when the incoming value is not
     * the default.
     */
    public boolean isDetailInfoChanged(AppInfo oldInfo, AppInfo appInfo) {
        return !TextUtils.equals(oldInfo.description, appInfo.description)
                || !TextUtils.equals(oldInfo.introduction, appInfo.introduction)
                || !TextUtils.equals(oldInfo.whatsNew, appInfo.whatsNew)
                || oldInfo.stars != appInfo.stars
                || !TextUtils.equals(oldInfo.boughtCount, appInfo.boughtCount)
                || oldInfo.commentCount != appInfo.commentCount
                || oldInfo.minSdk != appInfo.minSdk
                || !oldInfo.screenshots.equals(appInfo.screenshots)
                || !oldInfo.permissions.equals(appInfo.permissions)
                || !oldInfo.tags.equals(appInfo.tags)
                || !oldInfo.tagList.equals(appInfo.tagList)
                || !oldInfo.keywords.equals(appInfo.keywords)
                || oldInfo.grade != appInfo.grade
                || (oldInfo.appType != appInfo.appType && appInfo.appType != AppInfo.DEFAULT_APP_TYPE)
                || (oldInfo.appState != appInfo.appState && appInfo.appState != AppInfo.DEFAULT_APP_STATE)
                || !TextUtils.equals(oldInfo.relatedInfo, appInfo.relatedInfo)
                || !TextUtils.equals(oldInfo.recommendInfo, appInfo.recommendInfo)
                ;
    }

    /**
     * Queries the provider at APP_INFO_URI with appId appended as a path segment and parses the
     * first row; a null, closed or empty cursor is logged and yields null. The cursor is closed on
     * both paths.
     */
    private AppInfo loadAppInfoFromDb(String appId) {
        AppInfo result = null;
        if (!TextUtils.isEmpty(appId)) {
            Cursor cursor = mContext.getContentResolver().query(
                    Uri.withAppendedPath(AppInfoUris.APP_INFO_URI, appId),
                    ColumnNames.appColumns, null, null, null);
            if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
                Log.e("MarketAppInfo", "Cursor is null or closes or empty");
                if (cursor != null)
                    cursor.close();
            } else {
                try {
                    cursor.moveToFirst();
                    result = MarketDataParser.parseAppCursor(cursor);
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
        return result;
    }
    
    /**
     * The save runs on TaskExecutor, so updateAppInfo returns without waiting on the database;
     * basic tells AppInfoSaver which field group changed.
     */
    private void updateDatabase(AppInfo appInfo, boolean basic) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppInfo", "update database for app " + appInfo.packageName);
        }
        TaskExecutor.execute(new AppInfoSaver(this, basic, appInfo));
    }
}
