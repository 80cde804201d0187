/*
 * Queries the server on a background thread for update data on local apps and feeds the results
 * into LocalAppManager. doInBackground splits the apps into a system group and an other group,
 * clears mServerAppInfos, runs one query per group and refreshes the updatable apps if either
 * query succeeded. onPreExecute and onPostExecute toggle mIsLoading and notify the installed and
 * update listeners. In the foreground, onPostExecute then hands the remaining apps to a
 * QueryUpdateTask. setApps has to be called before execution, or doInBackground returns false
 * without making any request.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.device.DeviceInfo;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.ui.InstallHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

class LocalAppsQueryTask extends AsyncTask<Void, Void, Boolean> {
  final LocalAppManager localAppManager;
  /**
   * Set in doInBackground and read in onPostExecute; if either flag is true, some server data
   * arrived.
   */
  private boolean listQueryOk;
  private boolean otherQueryOk;
  private boolean isRefresh;
  private ReadyListener finishListener;
  private Collection<LocalPackageInfo> appsToQuery;
  /**
   * Starts at 0, is updated through translateErrorCode after each query and is passed to the
   * update listener's onLoadError.
   */
  private int mErrorCode = 0;
  /**
   * Set to the packages the server marks invalid, but only when the version query gets an OK
   * response; otherwise it stays null.
   */
  private ArrayList<String> serverExcludedPackages;

  LocalAppsQueryTask(LocalAppManager localAppManager) {
    this.localAppManager = localAppManager;
  }

  public void setCallback(ReadyListener finishListener) {
    this.finishListener = finishListener;
  }

  public void setApps(Collection<LocalPackageInfo> apps) {
    this.appsToQuery = apps;
  }

  public void setRefresh(boolean refresh) {
    this.isRefresh = refresh;
  }

  protected void onPreExecute() {
    this.localAppManager.mIsLoading = true;
    if (MarketUtils.DEBUG) Log.d("MarketLocalAppManager", "query local apps from server : begin");
    if (this.localAppManager.mInstalledListener != null)
      this.localAppManager.mInstalledListener.onLoadStart(this.localAppManager.isNonSystemReady());
    if (this.localAppManager.mUpdateListener != null)
      this.localAppManager.mUpdateListener.onLoadStart(this.localAppManager.hasUpdatableApps());
  }

  protected void onPostExecute(Boolean result) {
    boolean z = false;
    this.localAppManager.mIsLoading = false;
    // Only a load that is not a refresh marks the signatures as checked and may send the
    // notification message when auto-download on Wi-Fi is on.
    if (!this.isRefresh) {
      this.localAppManager.mSignaturesChecked = true;
      if (InstallHelper.isAutoDownloadOnWifi()) {
        AppUpdateService.sendShowNotificationMessage();
      }
    }
    // This is true only when both queries succeeded.
    this.localAppManager.mUpdatableLoaded = result;
    if (MarketUtils.DEBUG) Log.d("MarketLocalAppManager", "query local apps from server : end");
    if (this.localAppManager.mInstalledListener != null)
      this.localAppManager.mInstalledListener.onLoadEnd(this.localAppManager.isNonSystemReady(), true);
    if (this.localAppManager.mUpdateListener != null)
      this.localAppManager.mUpdateListener.onLoadError(this.localAppManager.hasUpdatableApps(), false, this.mErrorCode);
    // The finish listener takes the place of notifyAllContentChanged, and neither one runs when
    // both queries failed.
    if (this.listQueryOk || this.otherQueryOk) z = true;
    if (z) {
      if (this.finishListener != null) {
        this.finishListener.onReady();
      } else {
        this.localAppManager.notifyAllContentChanged();
      }
    }
    // In the foreground, an app is forwarded unless it has no package name, is already in
    // mUpdatableApps or was excluded by the server; the task runs even when nothing passes the
    // filter, as long as appsToQuery was set.
    if (!this.localAppManager.mIsBackground) {
      Collection newPackages = CollectionUtils.newArrayList();
      if (this.appsToQuery != null) {
        for (LocalPackageInfo app : this.appsToQuery) {
          if (!(TextUtils.isEmpty(app.packageName) || this.localAppManager.mUpdatableApps.containsKey(app.packageName) || (this.serverExcludedPackages != null && this.serverExcludedPackages.contains(app.packageName)))) {
            newPackages.add(app);
          }
        }
        QueryUpdateTask queryUpdateTask = new QueryUpdateTask(this.localAppManager);
        queryUpdateTask.setPackages(newPackages);
        MarketUtils.executeTask(queryUpdateTask, new Void[0]);
      }
    }
  }

  protected Boolean doInBackground(Void... params) {
    if (this.appsToQuery == null) {
      return Boolean.valueOf(false);
    } else {
      Collection systemApps = new ArrayList();
      Collection otherApps = new ArrayList();
      for (LocalPackageInfo info : this.appsToQuery) {
        // An app goes to the system query only when it is a system app and cloudServiceSystem is
        // set; every other app goes to the version query, including every system app when the flag
        // is off.
        if (!info.mSystemApp || !DeviceInfo.cloudServiceSystem) {
          otherApps.add(info);
        } else {
          systemApps.add(info);
        }
      }
      // Clearing first means mServerAppInfos holds only this run's results, from both queries
      // combined.
      this.localAppManager.mServerAppInfos.clear();
      this.listQueryOk = queryNewApps(systemApps);
      this.otherQueryOk = queryVersions(otherApps);
      if (this.listQueryOk || this.otherQueryOk) {
        this.localAppManager.updateUpdatableApps(this.isRefresh);
      }
      // An empty group counts as success, so with no system apps and a good version query the
      // result is true.
      return Boolean.valueOf(this.listQueryOk && this.otherQueryOk);
    }
  }

  private boolean queryVersions(Collection<LocalPackageInfo> packages) {
    boolean result = true;
    if (packages != null) {
      if (packages.isEmpty()) {
        return result;
      }
      ArrayList<String> versions = CollectionUtils.newArrayList();
      ArrayList<String> pkgs = CollectionUtils.newArrayList();
      // Both lists are built in the same order, so the n-th version code belongs to the n-th
      // package; for example, a (3) and b (7) are sent as packageName "a,b" and versionCode "3,7".
      for (LocalPackageInfo info : packages) {
        versions.add(String.valueOf(info.versionCode));
        pkgs.add(info.packageName);
      }
      Connection connection = new Connection(ApiUrls.updateInfoV2Url, this.localAppManager.mIsBackground);
      RequestParams requestParams = new RequestParams(connection);
      requestParams.putString("packageName", TextUtils.join(",", pkgs));
      requestParams.putString("versionCode", TextUtils.join(",", versions));
      Connection.NetworkError error = connection.requestJSON();
      // The code left by the earlier query is passed in, so the final value comes from applying
      // translateErrorCode to each query in turn.
      this.mErrorCode = this.localAppManager.translateErrorCode(this.mErrorCode, error);
      if (error == Connection.NetworkError.OK) {
        JSONObject responseObject = connection.getResponse();
        ArrayList<AppInfo> appInfos = MarketDataParser.parseAppList(responseObject);
        this.serverExcludedPackages = MarketDataParser.parseInvalidPackages(responseObject);
        // An OK response with no parsable app list still counts as failure, but the excluded
        // packages from that response are kept.
        if (appInfos != null) {
          this.localAppManager.updateAppIds(appInfos);
          this.localAppManager.mServerAppInfos.addAll(appInfos);
        } else {
          result = false;
        }
      } else {
        result = false;
      }
      return result;
    }
    return result;
  }

  private boolean queryNewApps(Collection<LocalPackageInfo> packages) {
    if (packages == null || packages.isEmpty()) {
      return true;
    }
    Connection connection = new Connection(ApiUrls.systemAppUpdateUrl, this.localAppManager.mIsBackground);
    // The packages argument only gates the request: the system endpoint knows the system apps
    // from the device parameters.
    connection.setNeedDeviceParams(true);
    Connection.NetworkError error = connection.requestJSON();
    this.mErrorCode = this.localAppManager.translateErrorCode(this.mErrorCode, error);
    if (error == Connection.NetworkError.OK) {
      // A null list from parseAppListSys counts as failure, the same as a network error.
      ArrayList<AppInfo> newInfos = MarketDataParser.parseAppListSys(connection.getResponse(), true);
      if (newInfos != null) {
        this.localAppManager.updateAppIds(newInfos);
        this.localAppManager.mServerAppInfos.addAll(newInfos);
        return true;
      }
    }
    return false;
  }
}
