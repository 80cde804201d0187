package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.DownloadStatusListener;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppInfo.AppStatus;
import com.xiaomi.market.model.AppInfoCallback;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;

/**
 * Base of the app action buttons: shows the bound app's state (download, price, update,
 * installed, install) and, while it downloads, the download's state as AppStatusRunnable reports
 * it from the install manager.
 */
public abstract class LocationLoadFragment extends FrameLayout implements AppInfoCallback {
    AppInfo appInfo;
    RefInfo refInfo;
    Handler mHandler = new Handler();
    private DownloadStatusListener stateListener = new AppStateListener(this);
    protected View.OnClickListener downloadClickListener = new SignatureCheckClickListener(this);
    protected LaunchAppClickListener launchClickListener = new LaunchAppClickListener(this);

    public LocationLoadFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the app until another one is bound: its status through the AppInfo listener, its
     * download through the install manager, which reports the current state at once.
     */
    public void bind(AppInfo appInfo, RefInfo refInfo) {
        if (this.appInfo != null) {
            this.appInfo.removeListener(this);
            DownloadInstallManager.getInstance().removeListener(this.appInfo.appId, stateListener);
        }
        this.appInfo = appInfo;
        this.refInfo = refInfo;
        appInfo.updateStatus();
        updateState(appInfo, null);
        appInfo.addListener(this, false);
        DownloadInstallManager.getInstance().addListener(appInfo.appId, stateListener);
    }

    /**
     * An installed package: bound as its market app when the market knows it, else shown as
     * installed.
     */
    public void setLocalInfo(LocalPackageInfo localInfo) {
        AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(localInfo.packageName);
        if (appInfo == null) {
            showInstalledState(null);
        } else {
            bind(appInfo, null);
        }
    }

    /**
     * Shows the app's own state; a running download shows its state through AppStatusRunnable
     * instead. A null app disables the button.
     */
    protected void updateState(AppInfo appInfo, DownloadInfo downloadInfo) {
        if (appInfo == null) {
            showDisabledState(null);
        } else if (appInfo.status == AppStatus.STATUS_INSTALLING) {
            showPendingState(appInfo, downloadInfo);
        } else if (appInfo.status == AppStatus.STATUS_INSTALLABLE) {
            showInstallState(appInfo);
        } else if (appInfo.status == AppStatus.STATUS_INSTALLED) {
            if (appInfo.isUpgradable()) {
                showUpdateState(appInfo);
            } else {
                showInstalledState(appInfo);
            }
        } else if (!TextUtils.isEmpty(appInfo.price)) {
            showPriceState(appInfo);
        } else {
            showDownloadState(appInfo);
        }
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
    }

    @Override
    public void onAppChanged(final AppInfo appInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appInfo == LocationLoadFragment.this.appInfo) {
                    updateState(appInfo, null);
                }
            }
        });
    }

    protected abstract void showDownloadState(AppInfo appInfo);

    protected abstract void showPriceState(AppInfo appInfo);

    protected abstract void showUpdateState(AppInfo appInfo);

    protected abstract void showInstalledState(AppInfo appInfo);

    protected abstract void showDisabledState(AppInfo appInfo);

    protected abstract void showInstallState(AppInfo appInfo);

    protected abstract void showPendingState(AppInfo appInfo, DownloadInfo downloadInfo);

    protected abstract void showConnectingState(AppInfo appInfo, DownloadInfo downloadInfo);

    protected abstract void showVerifyingState(AppInfo appInfo, DownloadInfo downloadInfo);

    protected abstract void showInstallingState(AppInfo appInfo, DownloadInfo downloadInfo);

    protected abstract void showPausedState(AppInfo appInfo, DownloadInfo downloadInfo);

    protected abstract void showProgressState(AppInfo appInfo, DownloadInfo downloadInfo);
}
