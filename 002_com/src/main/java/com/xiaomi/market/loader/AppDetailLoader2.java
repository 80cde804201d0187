/*
 * Fetches one app's detail from the server for its AppDetailLoader host and returns it as a
 * DetailResult. createRequest picks the endpoint from the host's app id or package name and adds
 * referral and update parameters. parseResponse turns the JSON into an AppInfo. Both methods read
 * the host's mAppId, and an id with the "sys-" prefix is treated as a system app in each of them,
 * so the host's fields must be settled before the task runs.
 */
package com.xiaomi.market.loader;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;

import org.json.JSONObject;

public class AppDetailLoader2 extends ServerLoadTask<DetailResult> {
    /**
     * Kept with its concrete type so the request can read the host's mAppId, mPackageName and
     * filter.
     */
    final AppDetailLoader detailHost;

    protected AppDetailLoader2(AppDetailLoader host) {
        super(host);
        this.detailHost = host;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppDetailLoader", "query app detail from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(DetailResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppDetailLoader", "query app detail from server : end");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Connection createRequest() {
        Connection mConnection;
        boolean sysApp = false;
        // An id such as "sys-123" marks a system app; a null or empty id never does, because
        // isEmpty is checked first.
        if (!TextUtils.isEmpty(detailHost.mAppId) && detailHost.mAppId.startsWith("sys-")) {
            sysApp = true;
        }
        if (sysApp) {
            // The prefix is stripped before sending, so "sys-123" reaches the system-app URL as
            // "123".
            String sysAppId = detailHost.mAppId.substring("sys-".length());
            mConnection = new SignedConnection2(ApiUrls.systemAppIdUrl, sysAppId);
            mConnection.setUseCommonParams(true);
        } else {
            // With no usable app id, the lookup falls back to the host's package name.
            if (!TextUtils.isEmpty(detailHost.mAppId)) {
                mConnection = new SignedConnection2(ApiUrls.appIdUrl, detailHost.mAppId);
            } else {
                mConnection = new SignedConnection2(ApiUrls.appPackageUrl, detailHost.mPackageName);
            }
            mConnection.setUseCommonParams(true);
        }
        // The params are built on mConnection and never returned on their own, so they reach the
        // server only through that connection.
        RequestParams requestParams = new RequestParams(mConnection);
        // Referral data is sent only when a filter with a non-empty ref exists; refPosition goes
        // as a decimal string, so 3 becomes "3".
        if (detailHost.filter != null && !TextUtils.isEmpty(detailHost.filter.ref)) {
            requestParams.putString("ref", detailHost.filter.ref);
            requestParams.putString("refPosition", "" + detailHost.filter.refPosition);
        }
        AppInfo appInfo = AppInfo.findByAppId(detailHost.mAppId);
        // Only a normal app with a pending update sends the installed APK's hash and version code;
        // system apps skip this.
        if (!sysApp && appInfo != null && LocalAppManager.getInstance().hasUpdate(appInfo)) {
            LocalPackageInfo localPackageInfo = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
            // Both values are left out when the package is not installed or has no source path.
            if (localPackageInfo != null && !TextUtils.isEmpty(localPackageInfo.sourceDir)) {
                requestParams.putString("oldApkHash", localPackageInfo.getMd5());
                requestParams.putString("oldVersionCode", "" + localPackageInfo.versionCode);
            }
        }
        return mConnection;
    }

    @Override
    protected DetailResult parseResponse(JSONObject response) {
        // The parser gets the same "sys-" test that createRequest used, so request and parsing
        // agree on the app kind.
        AppInfo appInfo = MarketDataParser.parseAppDetail(response, !TextUtils.isEmpty(detailHost.mAppId) && detailHost.mAppId.startsWith("sys-"));
        DetailResult result = null;
        if (appInfo != null) {
            result = new DetailResult();
            result.appInfo = appInfo;
        } else {
            // A response that yields no AppInfo returns null with error code -2.
            setErrorCode(-2);
        }
        return result;
    }
}
