/*
 * Runs install steps for downloaded apps on the looper it is given, sharing the owning
 * DownloadInstallManager's maps, handlers and context. installSilently installs through the shell
 * and maps the pm output to an error code. If the shell is refused, or a signature mismatch means
 * the old package must be removed first, it falls back to the system installer and uninstall
 * screens. finishInstall removes the download, reports success or the error code through the
 * status notifier, and refreshes the list. The other methods build the installing, success and
 * failure notifications and patch delta downloads into full APKs.
 */
package com.xiaomi.market.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.mihome.versioncheck.Patcher;
import com.miui.selterix.R;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.ui.AppDetailActivity;
import com.xiaomi.market.ui.UpdateHistoryActivity;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.cache.MarketUtils;

import java.io.File;

class InstallHandler extends Handler {
    final DownloadInstallManager manager;

    public InstallHandler(DownloadInstallManager downloadInstallManager, Looper looper) {
        super(looper);
        this.manager = downloadInstallManager;
    }

    /**
     * Queues a DownloadVerifyTask on this handler's looper instead of running it on the caller's
     * thread.
     */
    public void enqueueInstall(String appId, long version, String apkPath) {
        post(new DownloadVerifyTask(this, appId, version, apkPath));
    }

    /**
     * Auto-downloaded apps are finished at once with code -1, which means success. Other apps get
     * progress state 6 posted and their APK scheduled on the update timer. When silent install is
     * off, the install is also finished here with download id -1 and code -1.
     */
    public void onInstallRequest(String appId, long downloadId, String apkPath) {
        AppInfo appInfo = AppInfo.get(appId);
        RefInfo refInfo = (RefInfo) manager.refInfos.get(appInfo);
        if (manager.isAutoDownloadAll(appInfo, refInfo)) {
            finishInstall(appInfo.appId, -1, -1);
            return;
        }
        ApkFile apkFile = ApkFile.getApkFile(appId);
        manager.progressHandler.postUpdate(appInfo.appId, 6);
        manager.updateTimer.schedule(apkFile);
        if (!MarketUtils.isSilentInstall()) {
            finishInstall(appId, -1, -1);
        }
    }

    /**
     * A signature mismatch means the installed package has to be removed first, so the user is
     * sent to the uninstall screen instead of the installer.
     */
    void installOrUninstall(AppInfo appInfo, String downloadedPath) {
        if (appInfo.isSignatureMismatch()) {
            requestUninstall(appInfo, downloadedPath);
        } else {
            startPackageInstaller(appInfo.appId, downloadedPath);
        }
    }

    private void requestUninstall(final AppInfo appInfo, String installPath) {
        // The path is stored under the app id, and InstallCompleteListener is registered for the
        // package name, before the uninstall screen is opened.
        manager.pendingPackages.put(appInfo.appId, installPath);
        LocalAppManager.getInstance().addPackageCallback(appInfo.packageName, new InstallCompleteListener(this, appInfo));
        Uri uri = Uri.parse("package:" + appInfo.packageName);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.mContext.startActivity(intent);
    }

    final void startPackageInstaller(String appId, String downloadedPath) {
        manager.progressHandler.postUpdate(appId, 6);
        Uri uri = Uri.parse("file://" + downloadedPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Names this app as the installer of record.
        intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", manager.mContext.getPackageName());
        manager.mContext.startActivity(intent);
    }

    /**
     * Shows the installing notification, then runs pm install with -r (replace) and -i naming this
     * app as installer. When signatures mismatch, pm uninstall runs first. A "permission deny"
     * result falls back to the interactive flow; any other output is parsed, and finishInstall
     * receives -1 for success or the error code.
     */
    void installSilently(AppInfo appInfo, String apkPath, long downloadId) {
        showInstallingNotification(AppInfo.get(appInfo.appId));
        String execCmd = "pm install -r -i" + shellQuote(manager.mContext.getPackageName()) + " " + shellQuote(apkPath);
        if (appInfo.isSignatureMismatch()) {
            // With &&, the install runs only if the uninstall succeeded.
            execCmd = "pm uninstall " + shellQuote(appInfo.packageName) + " && " + execCmd;
        }
        String result = MarketUtils.runShellCommand(execCmd);
        if (TextUtils.equals(result, "permission deny")) {
            installOrUninstall(appInfo, apkPath);
        } else if (parseInstallError(result) == -1) {
            finishInstall(appInfo.appId, downloadId, -1);
        } else {
            int errorCode = parseInstallError(result);
            // Code 0 from the parser is an unrecognised failure and is reported as 13, the generic
            // install-failure code.
            finishInstall(appInfo.appId, downloadId, errorCode == 0 ? 13 : errorCode);
        }
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
     * reads it as one word; for example, it's becomes 'it'\''s'. A null argument becomes 'null'
     * through String.valueOf.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    // Maps the output of "pm install" to an error code, -1 meaning success.
    private int parseInstallError(String result) {
        // Empty or null output counts as the generic failure 13, not as success.
        if (TextUtils.isEmpty(result)) {
            return 13;
        }
        // Any output without "Failure" counts as success. Failures map to 7 for inconsistent
        // certificates, 6 for parse errors, 8 for verification, 9 for a missing shared library, 10
        // for media or location, 11 for storage, and 0 for anything else; showInstallFailure has a
        // message for each of these codes.
        if (!result.contains("Failure")) {
            return -1;
        } else if (result.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
            return 7;
        } else {
            if (!(result.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES") || result.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION") || result.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST") || result.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID") || result.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED"))) {
                if (result.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                    return 6;
                }
                if (result.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                    return 8;
                }
                if (result.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                    return 8;
                }
                if (result.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                    return 9;
                }
                if (result.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                    return 10;
                }
                if (result.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                    return 10;
                }
                if (result.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                    return 10;
                }
                if (result.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                    return 11;
                }
                return 0;
            }
            return 6;
        }
    }

    /**
     * Saves the installed version code as a preference keyed by the app id. Returns false for an
     * empty id or an app that is not installed.
     */
    final boolean markInstalled(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            LocalPackageInfo appInfo = LocalAppManager.getInstance().getInstalledApp(appId);
            if (appInfo != null) {
                MarketUtils.savePreferenceLong(appId, appInfo.versionCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the downloaded file's MD5 with digest, where an empty digest skips the check. It
     * then runs Patcher with the installed app's source APK, the cache path and the downloaded
     * file, and returns the cache path. It returns null when the digest differs or the app is not
     * installed.
     */
    final String createPatchedApk(String appId, String apkPath, String digest) {
        if (TextUtils.isEmpty(digest) || TextUtils.equals(Base64Utils.encodeMD5(new File(apkPath)), digest)) {
            String deltaPath = getApkPath(appId);
            LocalPackageInfo localAppInfo = LocalAppManager.getInstance().getInstalledApp(appId);
            if (localAppInfo != null && !TextUtils.isEmpty(localAppInfo.sourceDir)) {
                new Patcher(manager.mContext).applyPatch(localAppInfo.sourceDir, deltaPath, apkPath);
                return deltaPath;
            }
        }
        return null;
    }

    /**
     * For example, appId "42" gives "<apkCacheDir>/42.apk".
     */
    private String getApkPath(String appId) {
        return manager.apkCacheDir.getAbsolutePath() + "/" + appId + ".apk";
    }

    /**
     * Error code -1 means success; any other code is reported as a failure. The ref info and api
     * error are read before removeDownload runs.
     */
    void finishInstall(String appId, long downloadId, int errorCode) {
        if (!TextUtils.isEmpty(appId)) {
            AppInfo appInfo = AppInfo.get(appId);
            if (appInfo != null) {
                boolean installFailed = errorCode != -1;
                ApiError apiError = (ApiError) manager.appInfos.get(appId);
                RefInfo refInfo = (RefInfo) manager.refInfos.get(AppInfo.get(appId));
                manager.removeDownload(appId);
                if (installFailed) {
                    manager.statusNotifier.onInstallEvent(appId, errorCode, refInfo);
                } else {
                    manager.statusNotifier.onInstallFinish(appId, refInfo, apiError);
                }
                // The list refresh is skipped for local package installs.
                if (!manager.isLocalPackageInstall(appInfo, refInfo)) {
                    manager.taskHandler.notifyListChanged();
                }
            }
        }
    }

    /**
     * Tapping the notification opens the app's detail screen. It is keyed by appId, which lets
     * showInstallSuccess cancel it later.
     */
    public void showInstallingNotification(AppInfo appInfo) {
        Intent intent = new Intent(manager.mContext, AppDetailActivity.class);
        intent.putExtra("appId", appInfo.appId);
        intent.putExtra("extra_home", true);
        MarketUtils.showNotification(intent, appInfo.displayName, manager.mContext.getString(R.string.market_notif_installing, new Object[]{appInfo.displayName}), R.drawable.market_stat_notify_installing, appInfo.appId);
    }

    /**
     * Chooses the notification target and text from the apiError code: 0 for a plain install, 1
     * for a delta update showing the bytes saved, 2 for an update. With no apiError the code is 0.
     */
    public void showInstallSuccess(AppInfo appInfo, ApiError apiError) {
        Intent installIntent = manager.mContext.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        Intent updateIntent = new Intent(manager.mContext, UpdateHistoryActivity.class);
        updateIntent.putExtra("extra_home", true);
        Intent appIntent = null;
        if (installIntent == null) {
            appIntent = new Intent(manager.mContext, AppDetailActivity.class);
            appIntent.putExtra("appId", appInfo.appId);
            appIntent.putExtra("extra_home", true);
        }
        String title = appInfo.displayName;
        String message = null;
        int errorCode = 0;
        int errorSize = 0;
        if (apiError != null) {
            errorCode = apiError.errorCode;
            // App size minus apiError.statusCode: size 5000000 and statusCode 1200000 give
            // 3800000, which is shown through formatFileSize.
            errorSize = appInfo.size - apiError.statusCode;
        }
        if (installIntent != null) {
            switch (errorCode) {
                case 0:
                    message = manager.mContext.getString(R.string.market_notif_install_successful);
                    break;
                case 1:
                    installIntent = updateIntent;
                    message = manager.mContext.getString(R.string.market_notif_delta_update_successful, new Object[]{MarketUtils.formatFileSize(errorSize)});
                    break;
                case 2:
                    installIntent = updateIntent;
                    message = manager.mContext.getString(R.string.market_notif_update_successful);
                    break;
                // Unknown codes clear the intent and leave the message null.
                default:
                    installIntent = null;
                    break;
            }
        } else if (appIntent != null) {
            switch (errorCode) {
                case 0:
                    installIntent = appIntent;
                    message = manager.mContext.getString(R.string.market_notif_install_successful_default, new Object[]{appInfo.displayName});
                    break;
                case 1:
                    message = manager.mContext.getString(R.string.market_notif_delta_update_successful, new Object[]{MarketUtils.formatFileSize(errorSize)});
                    break;
                case 2:
                    installIntent = updateIntent;
                    message = manager.mContext.getString(R.string.market_notif_update_successful);
                    break;
            }
        }
        // Cancels the installing notification, which uses the same appId key, before posting the
        // result without a key.
        MarketUtils.cancelNotification(appInfo.appId);
        MarketUtils.showNotification(installIntent, title, message, R.drawable.market_stat_notify_install_success, null, false);
    }

    /**
     * Reports the failure to the manager first, then posts a notification that opens the detail
     * screen with a message for the error code. Code 3 returns after the report without a
     * notification, and unknown codes use the generic install-failed text.
     */
    public void showInstallFailure(AppInfo appInfo, int errorCode) {
        Intent detailIntent = new Intent(manager.mContext, AppDetailActivity.class);
        detailIntent.putExtra("ref", "installNotification");
        detailIntent.putExtra("appId", appInfo.appId);
        detailIntent.putExtra("extra_home", true);
        manager.reportFailure(appInfo.packageName, errorCode);
        String msg = null;
        String title = appInfo.displayName;
        switch (errorCode) {
            case 0:
                msg = manager.mContext.getString(R.string.market_connect_fail, new Object[]{appInfo.displayName});
                break;
            case 1:
                msg = manager.mContext.getString(R.string.market_connect_no_fit_fail, new Object[]{appInfo.displayName});
                break;
            case 2:
                msg = manager.mContext.getString(R.string.market_download_start_fail, new Object[]{appInfo.displayName});
                break;
            case 3:
                return;
            case 4:
                msg = manager.mContext.getString(R.string.market_download_fail, new Object[]{appInfo.displayName});
                break;
            case 5:
                msg = manager.mContext.getString(R.string.market_install_hash_fail, new Object[]{appInfo.displayName});
                break;
            case 6:
                msg = manager.mContext.getString(R.string.market_install_parse_fail, new Object[]{appInfo.displayName});
                break;
            case 7:
                msg = manager.mContext.getString(R.string.market_install_inconsistent_fail, new Object[]{appInfo.displayName});
                break;
            case 8:
                msg = manager.mContext.getString(R.string.market_install_verification_fail, new Object[]{appInfo.displayName});
                break;
            case 9:
                msg = manager.mContext.getString(R.string.market_install_missing_shared_library, new Object[]{appInfo.displayName});
                break;
            case 10:
                msg = manager.mContext.getString(R.string.market_install_sdcard_not_available);
                break;
            case 11:
                msg = manager.mContext.getString(R.string.market_install_storage_not_enough, new Object[]{appInfo.displayName});
                break;
            case 12:
                msg = manager.mContext.getString(R.string.market_install_patch_fail, new Object[]{appInfo.displayName});
                break;
            case 13:
                msg = manager.mContext.getString(R.string.market_install_fail, new Object[]{appInfo.displayName});
                break;
            case 14:
                msg = manager.mContext.getString(R.string.market_system_app_sign_not_match_fail, new Object[]{appInfo.displayName});
                break;
            case 15:
                msg = manager.mContext.getString(R.string.market_remove_package_timeout_fail, new Object[]{appInfo.displayName});
                break;
            case 16:
                msg = manager.mContext.getString(R.string.market_file_not_exists);
                break;
            default:
                msg = manager.mContext.getString(R.string.market_notif_install_failed, new Object[]{appInfo.displayName});
                break;
        }
        MarketUtils.showNotification(detailIntent, title, msg, R.drawable.market_stat_notify_install_fail, appInfo.appId);
    }
}
