/*
 * Asks the server for update info on installed apps and pushes the outcome to LocalAppManager.
 * setApps must be called before execution, because with no apps the background step returns false
 * at once. The background step splits apps into system and user lists, sends one request per
 * non-empty list, collects the results into manager.updateApps and merges error codes. The
 * UI-thread steps set the manager's loading flags and notify both manager callbacks. They then run
 * the completion action and hand the remaining apps to a SetAppsTask.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.json.JSONObject;

class LocalAppQueryTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set by doInBackground. If either is true, onPostExecute treats the query as completed, while
     * the task's result needs both.
     */
    private boolean systemAppsOk;
    private boolean userAppsOk;

    private boolean silent;

    private Collection<LocalPackageInfo> apps;

    /**
     * Packages that the user-app response lists as invalid. It stays null unless that request
     * returned OK, and these packages are left out of what SetAppsTask receives.
     */
    private ArrayList<String> ignoredPackages;

    /**
     * Combined across both requests by manager.mergeErrorCode and passed to the update callback's
     * onLoadError.
     */
    private int mErrorCode = 0;

    final LocalAppManager manager;

    // An optional ActionCallback to provide running on completion
    private ActionCallback callback;

    LocalAppQueryTask(LocalAppManager manager) {
        super();
        this.manager = manager;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setApps(Collection<LocalPackageInfo> apps) {
        this.apps = apps;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    protected void onPreExecute() {
        manager.isLoading = true;

        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from server : begin");
        }

        if (manager.localAppCallback != null) {
            manager.localAppCallback.onLoadStart(manager.hasLocalApps());
        }

        if (manager.updateAppCallback != null) {
            manager.updateAppCallback.onLoadStart(manager.hasUpdateApps());
        }

    }

    @Override
    protected void onPostExecute(Boolean result) {

        manager.isLoading = false;
        // A silent query neither marks updates as checked nor triggers the update notification.
        if (!silent) {
            manager.isUpdateChecked = true;

            if (AppUpdateService.isUpdateNotificationEnabled()) {
                AppUpdateService.sendShowNotificationMessage();
            }
        }
        manager.lastQuerySucceeded = result;

        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from server : end");
        }

        if (manager.localAppCallback != null) {
            manager.localAppCallback.onLoadEnd(manager.hasLocalApps(), true);
        }

        if (manager.updateAppCallback != null) {
            manager.updateAppCallback.onLoadError(manager.hasUpdateApps(), false, mErrorCode);
        }

        boolean queryCompleted = systemAppsOk || userAppsOk;
        // When a completion callback is set, it replaces manager.onQueryCompleted rather than
        // running alongside it.
        if (queryCompleted) {
            if (callback != null) {
                callback.onComplete();
            } else {
                manager.onQueryCompleted();
            }
        }

        // In the foreground, apps with no package name, apps already in updateAppMap and ignored
        // packages are dropped, and the rest go to SetAppsTask; when apps is null no task runs.
        if (!manager.isBackground) {
            Collection<LocalPackageInfo> filterdApps = CollectionUtils.newArrayList();
            if (apps != null) {
                for (LocalPackageInfo app : apps) {
                    if (!TextUtils.isEmpty(app.packageName)
                            && !manager.updateAppMap.containsKey(app.packageName)
                            && (ignoredPackages == null || !ignoredPackages.contains(app.packageName))) {
                        filterdApps.add(app);
                    }
                }

                SetAppsTask setAppsTask = new SetAppsTask(manager);
                setAppsTask.setApps(filterdApps);
                // The setApps after checking update.
                MarketUtils.executeTask(setAppsTask, new Void[0]);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (apps == null) {
            return false;
        }

        Collection<LocalPackageInfo> system = new ArrayList<LocalPackageInfo>();
        Collection<LocalPackageInfo> user = new ArrayList<LocalPackageInfo>();
        for (LocalPackageInfo app : apps) {

            // System apps count only when DeviceInfo.isSystemApp is set; otherwise they are
            // dropped from both lists and never queried.
            if (app.mSystemApp && DeviceInfo.isSystemApp) {
                system.add(app);
            } else if (!app.mSystemApp) {
                user.add(app);
            }
        }

        // Cleared before the queries because both append to updateApps, so handleQueryResult sees
        // the entries added by this run.
        manager.updateApps.clear();
        systemAppsOk = querySystemApps(system);
        userAppsOk = queryUserApps(user);

        manager.handleQueryResult(silent);

        // A query with an empty list counts as success, so for example a set of only user apps
        // with an OK response yields true.
        return systemAppsOk && userAppsOk;
    }

    private boolean queryUserApps(Collection<LocalPackageInfo> apps) {
        boolean success = true;
        // An empty or null list skips the request and reports success; otherwise success needs an
        // OK response whose app list parses to non-null.
        if (apps != null && !apps.isEmpty()) {
            success = false;
            ArrayList<String> versions = CollectionUtils.newArrayList();
            ArrayList<String> packageNames = CollectionUtils.newArrayList();
            for (LocalPackageInfo app : apps) {
                versions.add(String.valueOf(app.versionCode));
                packageNames.add(app.packageName);
            }

            Connection c = new Connection(ServerUrls.updateInfoV2Url,
                    manager.isBackground);
            RequestParams params = new RequestParams(Objects.requireNonNull(c));
            // Names and version codes go as two comma-joined lists in the same order, e.g.
            // packageName a,b with versionCode 5,7.
            params.put("packageName", TextUtils.join(",", packageNames));
            params.put("versionCode", TextUtils.join(",", versions));
            Connection.NetworkError networkError = c.requestJSON();

            mErrorCode = manager.mergeErrorCode(mErrorCode, networkError);
            if (networkError == Connection.NetworkError.OK) {
                JSONObject json = c.getResponse();
                ArrayList<AppInfo> recommendApps = MarketDataParser.parseAppList(json);
                ignoredPackages = MarketDataParser.parseInvalidPackages(json);
                if (recommendApps != null) {
                    success = true;
                    // prepareUpdateApps runs on each parsed list before it is appended to
                    // manager.updateApps.
                    manager.prepareUpdateApps(recommendApps);
                    manager.updateApps.addAll(recommendApps);
                }
            }
        }
        return success;
    }

    private boolean querySystemApps(Collection<LocalPackageInfo> apps) {
        boolean success = true;
        if (apps != null && !apps.isEmpty()) {
            success = false;

            //get system app update info
            Connection c = new Connection(
                    ServerUrls.systemAppUpdateV2Url, manager.isBackground);
            c.setNeedDeviceParams(true);
            c.setNeedSystemAppParams(true);

            Connection.NetworkError networkError = c.requestJSON();

            mErrorCode = manager.mergeErrorCode(mErrorCode, networkError);

            if (networkError == Connection.NetworkError.OK) {
                JSONObject json = c.getResponse();
                ArrayList<AppInfo> recommendApps = MarketDataParser.parseAppListSys(json, true);
                if (recommendApps != null) {
                    success = true;
                    manager.prepareUpdateApps(recommendApps);
                    manager.updateApps.addAll(recommendApps);
                }
            }
        }
        return success;
    }
}
