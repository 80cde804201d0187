/*
 * Installs downloaded APKs on a looper thread, keeping all of its state in the shared
 * DownloadInstallManager (its context, collections, handlers and recorder). installApp either
 * reports right away or queues the pending download; the install paths run "pm install" through a
 * shell, with an uninstall first on a signature mismatch, or hand the file to the system
 * installer, which is also the fallback when the shell answers "permission deny". Results go
 * through notifyInstallResult, which records success or failure and removes the app from the
 * controller. Delta updates are rebuilt into the APK cache directory from the installed copy, and
 * three builders turn result and status codes into notifications.
 */
package com.xiaomi.market.data;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.mihome.versioncheck.Patcher;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.ErrorInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.PendingDownload;
import com.xiaomi.market.ui.AppDetailActivity;
import com.xiaomi.market.ui.UpdateHistoryActivity;

import java.io.File;
import java.util.List;

class AppInstallHandler extends Handler {
    /**
     * Owner of every collection, handler and context used here; this class adds no state of its
     * own.
     */
    final DownloadInstallManager mController;

    public AppInstallHandler(DownloadInstallManager downloadInstallManager, Looper looper) {
        super(looper);
        this.mController = downloadInstallManager;
    }

    /**
     * Only posts the verify step, so the work runs later on this handler's looper, not on the
     * caller's thread.
     */
    public void scheduleInstall(String appId, long apkSize, String apkPath) {
        post(new DownloadVerifyRunnable(this, appId, apkSize, apkPath));
    }

    public void installApp(String appId, long apkSize, String apkPath) {
        AppInfo appInfo = AppInfo.findByAppId(appId);
        RefInfo mRef = (RefInfo) this.mController.refInfos.get(appInfo);
        // Downloads whose ref counts as automatic stop here and are reported with size and subCode
        // -1, the success code in notifyInstallResult.
        if (this.mController.isAutoDownloadRef(appInfo, mRef)) {
            notifyInstallResult(appInfo.appId, -1, -1);
            return;
        }
        PendingDownload pendingDownload = PendingDownload.getRecordById(appId);
        // Status 6 is pushed before the pending record is queued, so the UI moves to it before the
        // poller picks the download up.
        this.mController.progressHandler.scheduleStatusUpdate(appInfo.appId, 6);
        this.mController.taskPoller.enqueue(pendingDownload);
        // With silent install off, the result is reported at once with subCode -1 and size -1
        // instead of waiting on a shell result.
        if (!MarketUtils.isSilentInstallEnabled()) {
            notifyInstallResult(appId, -1, -1);
        }
    }

    private void installWithPrompt(AppInfo appInfo, String apkPath) {
        // A signature mismatch goes through uninstall first; only a matching signature goes
        // straight to the system installer.
        if (appInfo.isSignatureMismatch()) {
            requestUninstall(appInfo, apkPath);
        } else {
            launchSystemInstaller(appInfo.appId, apkPath);
        }
    }

    private void requestUninstall(AppInfo appInfo, String apkPath) {
        // The APK path is kept under the appId in packageNames, and the callback is registered
        // before the delete screen starts, so the package event can be handled once the uninstall
        // finishes.
        this.mController.packageNames.put(appInfo.appId, apkPath);
        LocalAppManager.getInstance().addPackageCallback(appInfo.packageName,
                new PackageInstallCallback(this, appInfo));
        Intent uninstallApp = new Intent("android.intent.action.DELETE",
                Uri.parse("package:" + appInfo.packageName));
        uninstallApp.setFlags(268435456);
        this.mController.mContext.startActivity(uninstallApp);
    }

    final void launchSystemInstaller(String appId, String apkPath) {
        this.mController.progressHandler.scheduleStatusUpdate(appId, 6);
        Uri fromFile = Uri.parse("file://" + apkPath);
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setDataAndType(fromFile, "application/vnd.android.package-archive");
        browserIntent.setFlags(268435456);
        browserIntent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME",
                this.mController.mContext.getPackageName());
        // Every package that can handle the VIEW intent is added once to pendingPackages;
        // duplicates are skipped by the contains check.
        List<ResolveInfo> matches = this.mController.mContext.getPackageManager()
                .queryIntentActivities(browserIntent, 0);
        for (ResolveInfo resolveInfo : matches) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!this.mController.pendingPackages.contains(packageName)) {
                this.mController.pendingPackages.add(packageName);
            }
        }
        // When more than one handler package is pending, "android" is added as well. For example,
        // two matching packages plus "android" give three entries, and the check stops "android"
        // from being added twice.
        if (this.mController.pendingPackages.size() > 1
                && !this.mController.pendingPackages.contains("android")) {
            this.mController.pendingPackages.add("android");
        }
        this.mController.mContext.startActivity(browserIntent);
    }

    private void silentInstall(AppInfo appInfo, String apkPath, long fileSize) {
        showInstallingNotification(appInfo);
        // The installer flag takes this app's own package name. The APK path is shell-quoted so
        // spaces or quotes in it reach pm as one argument.
        String command = "pm install -r -i" + this.mController.mContext.getPackageName() + " "
                + shellQuote(apkPath);
        if (appInfo.isSignatureMismatch()) {
            // Joined with &&, so the install only runs if the uninstall command exits
            // successfully.
            command = "pm uninstall " + shellQuote(appInfo.packageName) + " && " + command;
        }
        String result = MarketUtils.runShellCommand(command);
        // On "permission deny", the installing notification is cancelled, the prompt flow takes
        // over, and the result is reported with size -1 and subCode -1.
        if (TextUtils.equals(result, "permission deny")) {
            MarketUtils.cancelNotification(appInfo.appId);
            installWithPrompt(appInfo, apkPath);
            notifyInstallResult(appInfo.appId, -1, -1);
            return;
        }
        // -1 from the parser means success and is passed on with the real file size; any other
        // code is recorded as a failure with the same size.
        int errorCode = parseInstallError(result);
        if (errorCode == -1) {
            notifyInstallResult(appInfo.appId, fileSize, -1);
        } else {
            notifyInstallResult(appInfo.appId, fileSize, errorCode);
        }
    }

    /**
     * Wraps the argument in single quotes and turns each inner quote into '\''. For example, a'b
     * becomes 'a'\''b'. A null argument becomes the text 'null' through String.valueOf.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    // Maps the output of "pm install" to an error code; -1 means success.
    private int parseInstallError(String output) {
        // Empty or null output maps to 13, not to success.
        if (TextUtils.isEmpty(output)) {
            return 13;
        }
        // Any output that does not contain "Failure" counts as success (-1).
        if (!output.contains("Failure")) {
            return -1;
        }
        if (output.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
            return 7;
        }
        if (output.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")
                || output.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")
                || output.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")
                || output.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")
                || output.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")
                || output.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
            return 6;
        }
        if (output.contains("INSTALL_FAILED_VERIFICATION_FAILURE")
                || output.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
            return 8;
        }
        if (output.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
            return 9;
        }
        if (output.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")
                || output.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")
                || output.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
            return 10;
        }
        if (output.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
            return 11;
        }
        // A failure line that matches none of the known reasons maps to 0.
        return 0;
    }

    /**
     * Besides the check, a found app has its versionCode stored in a long preference keyed by
     * appId. An empty appId returns false without any lookup.
     */
    final boolean isAppInstalled(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(appId);
            if (appInfo != null) {
                MarketUtils.putLongPref(appId, appInfo.versionCode);
                return true;
            }
        }
        return false;
    }

    /**
     * An empty versionMd5 skips the checksum test. A non-empty one must equal the MD5 of the patch
     * file, or null is returned before anything is written.
     */
    final String applyDeltaPatch(String appId, String patchPath, String versionMd5) {
        if (!TextUtils.isEmpty(versionMd5)
                && !TextUtils.equals(Base64Utils.encodeMD5(new File(patchPath)), versionMd5)) {
            return null;
        }
        String apkPath = getPatchPath(appId);
        LocalPackageInfo installedApp = LocalAppManager.getInstance()
                .queryInstalledApp(appId, true);
        // Patching needs the installed app's sourceDir as its base, so a missing app or an empty
        // sourceDir returns null.
        if (installedApp == null || TextUtils.isEmpty(installedApp.sourceDir)) {
            return null;
        }
        // Rebuilds the APK from the installed source plus the patch into apkCacheDir/<appId>.apk,
        // and that path is returned.
        new Patcher(this.mController.mContext).applyPatch(installedApp.sourceDir, apkPath,
                patchPath);
        return apkPath;
    }

    private String getPatchPath(String appId) {
        return this.mController.apkCacheDir.getAbsolutePath() + "/" + appId + ".apk";
    }

    /**
     * Does nothing unless the key is non-empty and AppInfo.findByPackage resolves it. subCode -1
     * counts as success and any other value as failure.
     */
    private void notifyInstallResult(String packageName, long apkSize, int subCode) {
        ErrorInfo errorInfo;
        if (!TextUtils.isEmpty(packageName) && AppInfo.findByPackage(packageName) != null) {
            AppInfo appInfo = AppInfo.findByPackage(packageName);
            boolean isSuccess = subCode == -1;
            // The listener's ErrorInfo and the ref are read before removeApp runs, and are then
            // passed to the recorder.
            errorInfo = (ErrorInfo) this.mController.listeners.get(packageName);
            RefInfo mRef = (RefInfo) this.mController.refInfos.get(appInfo);
            this.mController.removeApp(packageName);
            if (!isSuccess) {
                this.mController.downloadRecorder.recordFailure(packageName, subCode, mRef);
            } else {
                this.mController.downloadRecorder.recordSuccess(packageName, mRef, errorInfo, apkSize);
            }
            // Once no appIds remain in the controller, the process may be killed if it is idle.
            if (this.mController.appIds.size() == 0) {
                MarketUtils.killProcessIfIdle();
            }
        }
    }

    public void showInstallingNotification(AppInfo appInfo) {
        // Tapping the installing notification opens the detail page for this appId, with the
        // extra_home flag set.
        Intent browserIntent = new Intent(this.mController.mContext, AppDetailActivity.class);
        browserIntent.putExtra("appId", appInfo.appId);
        browserIntent.putExtra("extra_home", true);
        MarketUtils.showNotification(browserIntent, appInfo.displayName, this.mController.mContext
                .getString(2131493074, new Object[]{appInfo.displayName}), 2130838659,
                appInfo.appId);
    }

    public void showInstallResult(AppInfo appInfo, ErrorInfo errorInfo) {
        Intent launchIntent = this.mController.mContext.getPackageManager()
                .getLaunchIntentForPackage(appInfo.packageName);
        Intent historyIntent = new Intent(this.mController.mContext, UpdateHistoryActivity.class);
        historyIntent.putExtra("extra_home", true);
        Intent launchRef;
        // When the app has no launch intent, the detail page is prepared as the tap target
        // instead.
        if (launchIntent == null) {
            launchRef = new Intent(this.mController.mContext, AppDetailActivity.class);
            launchRef.putExtra("appId", appInfo.appId);
            launchRef.putExtra("extra_home", true);
        } else {
            launchRef = null;
        }
        String displayName = appInfo.displayName;
        int mCode;
        int mSubCode;
        if (errorInfo != null) {
            mCode = errorInfo.mCode;
            // The size shown in case 1 is appInfo.size minus errorInfo.mSubCode. For example,
            // 10,000,000 minus 4,000,000 gives 6,000,000, which is then formatted as a file size.
            mSubCode = appInfo.size - errorInfo.mSubCode;
        } else {
            mSubCode = 0;
            mCode = 0;
        }
        String message;
        if (launchIntent != null) {
            // Code 0 keeps the launch intent as the tap target, codes 1 and 2 send the tap to the
            // update history, and any other code clears both the message and the target.
            switch (mCode) {
                case 0:
                    message = this.mController.mContext.getString(2131493075);
                    break;
                case 1:
                    message = this.mController.mContext.getString(2131493078,
                            new Object[]{MarketUtils.formatFileSize(mSubCode)});
                    launchIntent = historyIntent;
                    break;
                case 2:
                    message = this.mController.mContext.getString(2131493077);
                    launchIntent = historyIntent;
                    break;
                default:
                    message = null;
                    launchIntent = null;
                    break;
            }
            launchRef = launchIntent;
        } else if (launchRef != null) {
            // Same mapping for an app without a launch intent: code 0 opens the detail page, codes
            // 1 and 2 open the history, and other codes clear both.
            switch (mCode) {
                case 0:
                    message = this.mController.mContext.getString(2131493076,
                            new Object[]{appInfo.displayName});
                    break;
                case 1:
                    message = this.mController.mContext.getString(2131493078,
                            new Object[]{MarketUtils.formatFileSize(mSubCode)});
                    launchRef = historyIntent;
                    break;
                case 2:
                    message = this.mController.mContext.getString(2131493077);
                    launchRef = historyIntent;
                    break;
                default:
                    message = null;
                    launchRef = null;
                    break;
            }
        } else {
            message = null;
            launchRef = null;
        }
        // The per-app progress notification is cancelled before the result is shown.
        MarketUtils.cancelNotification(appInfo.appId);
        MarketUtils.showNotification(launchRef, displayName, message, 2130838658, null, false);
    }

    public void showStatusNotification(AppInfo appInfo, int mCode) {
        // The failure is tracked before any notification is built, so it is recorded even for code
        // 3, which returns without showing anything.
        this.mController.trackFailure(appInfo.packageName, mCode);
        Intent appDetailIntent = new Intent(this.mController.mContext, AppDetailActivity.class);
        appDetailIntent.putExtra("ref", "installNotification");
        appDetailIntent.putExtra("appId", appInfo.appId);
        appDetailIntent.putExtra("extra_home", true);
        String displayName = appInfo.displayName;
        String message;
        switch (mCode) {
            case 0:
                message = this.mController.mContext.getString(2131493043,
                        new Object[]{appInfo.displayName});
                break;
            case 1:
                message = this.mController.mContext.getString(2131493044,
                        new Object[]{appInfo.displayName});
                break;
            case 2:
                message = this.mController.mContext.getString(2131493045,
                        new Object[]{appInfo.displayName});
                break;
            case 3:
                return;
            case 4:
                message = this.mController.mContext.getString(2131493046,
                        new Object[]{appInfo.displayName});
                break;
            case 5:
                message = this.mController.mContext.getString(2131493047,
                        new Object[]{appInfo.displayName});
                break;
            case 6:
                message = this.mController.mContext.getString(2131493048,
                        new Object[]{appInfo.displayName});
                break;
            case 7:
                message = this.mController.mContext.getString(2131493049,
                        new Object[]{appInfo.displayName});
                break;
            case 8:
                message = this.mController.mContext.getString(2131493050,
                        new Object[]{appInfo.displayName});
                break;
            case 9:
                message = this.mController.mContext.getString(2131493051,
                        new Object[]{appInfo.displayName});
                break;
            case 10:
                message = this.mController.mContext.getString(2131493052);
                break;
            case 11:
                message = this.mController.mContext.getString(2131493053,
                        new Object[]{appInfo.displayName});
                break;
            case 12:
                message = this.mController.mContext.getString(2131493054,
                        new Object[]{appInfo.displayName});
                break;
            case 13:
                message = this.mController.mContext.getString(2131493055,
                        new Object[]{appInfo.displayName});
                break;
            case 14:
                message = this.mController.mContext.getString(2131493056,
                        new Object[]{appInfo.displayName});
                break;
            case 15:
                message = this.mController.mContext.getString(2131493057,
                        new Object[]{appInfo.displayName});
                break;
            case 16:
                message = this.mController.mContext.getString(2131493058);
                break;
            // Any code outside 0 to 16 falls back to a generic message that includes the display
            // name.
            default:
                message = this.mController.mContext.getString(2131493079,
                        new Object[]{appInfo.displayName});
                break;
        }
        MarketUtils.showNotification(appDetailIntent, displayName, message, 2130838657,
                appInfo.appId);
    }
}
