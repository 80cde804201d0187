/*
 * Background task that collects every installed non-system app and sends the list as one
 * "install_app" analytics event together with the common device parameters. After reporting, it
 * stores the upload time in preferences and clears the service's uploading flag, whether or not an
 * event was sent.
 */
package com.xiaomi.market.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class InstalledAppsReporter extends AsyncTask<Void, Void, Void> {
    final AppReporterBackgroundService service;

    InstalledAppsReporter(AppReporterBackgroundService appReporterBackgroundService) {
        this.service = appReporterBackgroundService;
    }

    @Override
    protected Void doInBackground(Void... params) {
        reportInstalledApps();
        MarketUtils.savePreferenceLong("market_last_upload_install_app", System.currentTimeMillis());
        // Cleared on every run, including runs that sent nothing.
        this.service.installedAppsUploading = false;
        return null;
    }

    private void reportInstalledApps() {
        PackageManager packageManager = this.service.getPackageManager();
        List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(0);
        // A null list is replaced by an empty one, which leads to no event being sent.
        if (installedPackages == null) {
            installedPackages = new ArrayList();
        }
        Map<String, String> parameters = buildInstalledAppsMap(packageManager, installedPackages);
        if (parameters != null) {
            AnalyticsHelper.getInstance().trackEvent("install_app", parameters);
        }
    }

    private Map<String, String> buildInstalledAppsMap(PackageManager packageManager, List<ApplicationInfo> infos) {
        Map<String, String> parameters = new HashMap();
        JSONArray appArray = new JSONArray();
        for (ApplicationInfo info : infos) {
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM, so only apps without it are reported.
            if ((info.flags & 1) == 0) {
                parameters.put("N", packageManager.getApplicationLabel(info).toString());
                parameters.put("P", info.packageName);
                try {
                    PackageInfo appInfo = packageManager.getPackageInfo(info.packageName, 0);
                    parameters.put("AppVersion", appInfo.versionName);
                    parameters.put("install_time", "" + appInfo.firstInstallTime);
                    parameters.put("update_time", "" + appInfo.lastUpdateTime);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AppReporterBackgroundService", "get package info failed.");
                }
                // One map is reused for every app: its fields are copied into a JSONObject and
                // then cleared. If the package lookup fails, that app's entry has only N and P.
                appArray.put(new JSONObject(parameters));
                parameters.clear();
            }
        }
        // Null when no non-system app was found, which skips the event.
        return appArray.length() > 0 ? buildReportParams(appArray) : null;
    }

    private Map<String, String> buildReportParams(JSONArray appArray) {
        Map<String, Object> items = new HashMap();
        items.putAll(AnalyticsHelper.getCommonParams());
        items.put("I", appArray);
        Map<String, String> params = new HashMap();
        // The whole payload is sent as one JSON string under "t": the common device fields plus
        // "I", the array of apps.
        params.put("t", new JSONObject(items).toString());
        params.put("uuid", "0");
        params.put("value", "install_app");
        return params;
    }
}
