/*
 * Base for a view that shows the actions for one app, choosing one of its abstract show methods
 * from the app's status. bindApp refreshes the status, unregisters the download listener from the
 * app bound before, and then picks a display: normal with or without a price, upgradable or
 * installed by comparing the installed version code, installing, or installable. Only in the
 * installing state is appStatusListener registered with the download manager, keyed by app id.
 * Subclasses supply every show method, so the class itself draws nothing.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.DownloadListener2;
import com.xiaomi.market.data.DownloadStatusInfo;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfo.AppStatus;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.model.LocalPackageInfo;

public abstract class AppActionArea extends LinearLayout {
    protected AppInfo appInfo;

    /**
     * Created without a looper argument, so it posts to the thread that constructs the view.
     */
    Handler mHandler = new Handler();

    /**
     * Whatever bindApp was given last; bindLocalApp passes null.
     */
    protected RefInfo statusSource;

    /**
     * One instance per view, reused on every bind, so the unregister call in bindApp removes
     * exactly the listener an earlier bind registered.
     */
    private DownloadListener2 appStatusListener = new AppStateListener(this);

    protected View.OnClickListener installClickListener = new ActionButtonClickListener(this);
    protected View.OnClickListener actionClickListener = new InstallClickListener(this);
    protected LaunchAppClickListener actionHelper = new LaunchAppClickListener(this);

    public AppActionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindApp(AppInfo appInfo, RefInfo statusSource) {
        appInfo.updateStatus();
        this.statusSource = statusSource;
        // The old app's registration is dropped before appInfo is replaced, or a view rebound to
        // another app would stay registered for the first app too.
        if (this.appInfo != null) {
            DownloadInstallManager.getInstance().unregisterListener(this.appInfo.appId, appStatusListener);
        }
        this.appInfo = appInfo;
        // A non-empty price picks the description variant; a null or empty price shows the plain
        // normal state.
        if (appInfo.status == AppStatus.STATUS_NORMAL) {
            if (!TextUtils.isEmpty(appInfo.price)) {
                showNormalWithDescription(appInfo);
            } else {
                showNormalStatus(appInfo);
            }
        } else if (appInfo.status == AppStatus.STATUS_INSTALLED) {
            LocalPackageInfo packageInfo = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
            // The status claims installed but no local package exists: only a log line is written,
            // and no show method runs, so the view keeps its previous display.
            if (packageInfo == null) {
                Log.e("MarketActionArea", "status error for app " + appInfo.packageName
                        + " : local app does not exists, but status is STATUS_INSTAILLED");
            } else {
                // Example: local versionCode 10 and market versionCode 12 gives upgradable; an
                // equal or higher local version counts as installed.
                if (packageInfo.versionCode < appInfo.versionCode) {
                    showUpgradable(appInfo);
                } else {
                    showInstalled(appInfo);
                }
            }
        } else if (appInfo.status == AppStatus.STATUS_INSTALLING) {
            showInstalling(appInfo);
            // Of all the statuses, only this one registers for download events. A status matching
            // no branch shows nothing.
            DownloadInstallManager.getInstance().registerListener(appInfo.appId, appStatusListener);
        } else if (appInfo.status == AppStatus.STATUS_INSTALLABLE) {
            showInstallable(appInfo);
        }
    }

    /**
     * Looks up market data for a local package by name and, when found, binds it with no status
     * source.
     */
    public void bindLocalApp(LocalPackageInfo packageInfo) {
        AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(packageInfo.packageName);
        if (appInfo == null) {
            showInstalled(appInfo);
        } else {
            bindApp(appInfo, null);
        }
    }

    protected abstract void showDownloading(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showDownloadPaused(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showDownloadFailed(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showDownloadWaiting(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showDownloadFinished(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showDownloadCancelled(AppInfo appInfo, DownloadStatusInfo statusInfo);

    protected abstract void showNormalStatus(AppInfo appInfo);

    protected abstract void showNormalWithDescription(AppInfo appInfo);

    protected abstract void showInstalling(AppInfo appInfo);

    protected abstract void showInstallable(AppInfo appInfo);

    protected abstract void showUpgradable(AppInfo appInfo);

    protected abstract void showInstalled(AppInfo appInfo);
}
