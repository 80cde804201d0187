/*
 * Checks a server for a newer build of this app, downloads either the full package or a patch
 * against the installed package, verifies the result by SHA-1 and hands it to the system
 * installer. checkUpgrade or saveUpgradeInfo fill the shared versionInfo first. startDownload then
 * reads its usePatch flag and URLs, registers an ApkDownloadReceiver and enqueues the download,
 * and the receiver calls back into unregisterDownloadReceiver and onDownloadFinished. mDownloadID
 * and isDownloading are package-visible so the receiver can match and clear the active download.
 * hasUpgrade and isNewerVersion compare announced version codes with the installed one, and
 * notifyUpgrade records the version already announced.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherPreferenceActivity;
import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.DownloadHelper;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.mihome.channel.TrackingUtils;
import com.xiaomi.common.library.info.UUIDHelper;
import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VersionCheckUtil {

    /**
     * All three files share one downloads folder. startDownload writes either the full package or
     * the patch, and a patch is combined with the installed package into NEW_APK_PATH.
     */
    private static final String DOWNLOAD_PATH = ThemeHelper.DOWNLOADED_APP_PATH + File.separator + "selterix.apk";
    private static final String PATCH_PATH = ThemeHelper.DOWNLOADED_APP_PATH + File.separator + "selterix.patch";
    private static final String NEW_APK_PATH = ThemeHelper.DOWNLOADED_APP_PATH + File.separator + "selterix_new.apk";

    /**
     * Filled by the parse calls in checkUpgrade and saveUpgradeInfo, and read by startDownload,
     * onDownloadFinished and hasUpgrade.
     */
    private VersionInfo versionInfo = new VersionInfo(this);

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    protected DownloadHelper mDownloadManager;
    protected DownloadUtils.DownloadReceiver mDownloadReceiver;
    /**
     * Set from enqueueDownload so the receiver's ID-based failure callback can tell this download
     * from others.
     */
    long mDownloadID;
    /**
     * True from enqueueing until the first success or failure callback; the failure handler acts
     * only while it is set.
     */
    boolean isDownloading = false;

    public void startDownload(final Context context) {
        mDownloadManager = DownloadHelper.getInstance(context);

        String fileName = context.getString(2131493952);
        // One usePatch flag picks both the URL and the local path, so onDownloadFinished can later
        // read the same flag to know whether the file is a patch.
        String url = versionInfo.usePatch ? versionInfo.patchUrl : versionInfo.apkUrl;
        final String path = versionInfo.usePatch ? PATCH_PATH : DOWNLOAD_PATH;
        File file = new File(path);
        // A leftover file at the target path is removed first; if it cannot be deleted, the
        // download is abandoned with a toast and no receiver is registered.
        if (file.exists() && !file.delete()) {
            ToastUtil.show(2131494242, 1);
            return;
        }

        // Registered before enqueueing, so the receiver is in place before any event for the new
        // download can arrive.
        mDownloadReceiver = new ApkDownloadReceiver(this, mDownloadManager, path, context);
        mDownloadReceiver.registerReceiver(context);

        mDownloadID = DownloadUtils.enqueueDownload(context, mDownloadManager, url, path, fileName, null, true);
        isDownloading = true;
        // Brings the launcher's home activity to the front while the download runs.
        launchLauncher(context);
    }

    /**
     * Unregisters the download receiver; called when the download succeeds or fails.
     */
    final void unregisterDownloadReceiver(Context context) {
        if (mDownloadReceiver != null) {
            mDownloadReceiver.unregisterReceiver(context);
            mDownloadReceiver = null;
        }
    }


    /**
     * Takes the patch branch or the full-package branch, depending on the same usePatch flag that
     * chose the download path.
     */
    final void onDownloadFinished(Context context, String path) {
        if (versionInfo.usePatch) {
            //compose new package by patch file
            String sourcePackagePath = getSourceApkPath(context);
            File patch = new File(path);
            File newPackage = new File(NEW_APK_PATH);
            Patcher patcher = new Patcher(context);
            // The patch is applied to the installed package's source file and then deleted
            // whatever the outcome; the result is installed only if applyPatch returned 0 and its
            // SHA-1 matches newApkHash, ignoring case.
            int status = patcher.applyPatch(sourcePackagePath, newPackage.getAbsolutePath(), patch.getAbsolutePath());
            if (patch.exists() && patch.isFile()) {
                patch.delete();
            }
            if (status == 0 && versionInfo.newApkHash.equalsIgnoreCase(getFileSha1(newPackage.getAbsolutePath()))) {
                installApk(context, newPackage.getAbsolutePath());
            } else {
                //patching failed or hash mismatch, download again
                Log.i("VersionCheckUtil", "patcher return = " + status + " OR compose package hash is not equal");
                if (newPackage.exists() && newPackage.isFile()) {
                    newPackage.delete();
                }
                // Patch info is cleared before startDownload runs again, because startDownload
                // reads usePatch afresh to choose the URL and path.
                versionInfo.clearPatchInfo();
                startDownload(context);
                ToastUtil.show(2131494239, 2000);
            }
        } else {
            //install complete package once its hash matches the announced one
            String expectedHash = versionInfo.newApkHash;
            // A null expected hash or a mismatch deletes the downloaded package and shows a toast;
            // unlike the patch branch, no new download is started.
            if (expectedHash != null && expectedHash.equalsIgnoreCase(getFileSha1(path))) {
                installApk(context, path);
            } else {
                Log.i("VersionCheckUtil", "downloaded package hash is not equal");
                File apk = new File(path);
                if (apk.exists() && apk.isFile()) {
                    apk.delete();
                }
                ToastUtil.show(2131493632, 2000);
            }
        }
    }

    private void installApk(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type on a file URI routes the intent to the system installer;
        // NEW_TASK is needed because the context may not be an activity.
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    protected static String getFileSha1(String filePath) {
        return CloudCoder.getFileSha1Digest(filePath);
    }

    /**
     * Returns null if the package lookup fails, and callers pass that null on to the hash and
     * patch calls.
     */
    private static String getSourceApkPath(final Context context) {
        String applicationPath = null;
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            applicationPath = appinfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionCheckUtil", "error in get package path...", e);
        }
        return applicationPath;
    }

    private void launchLauncher(Context context) {
        Intent i = new Intent(context, Launcher.class);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void notifyUpgrade(Context context) {
        // Stores the announced version code so that isNewerVersion will not report the same
        // version again.
        UserPreferenceManager.getCheckUpdatePref(context).edit().putInt("notified_version_code", versionInfo.versionCode).apply();
    }

    //no need to show if no upgrade or upgrade version the same with current use
    public boolean hasUpgrade(Context context) {
        boolean hasUpgrade = false;
        if (versionInfo.hasUpdate) {
            PackageInfo pi = getPackageInfo(context);
            // Example: installed versionCode 40 and announced 41 with hasUpdate set gives true,
            // while announced 40 gives false; if PackageInfo is unavailable, the result is false.
            if (pi != null && pi.versionCode < versionInfo.versionCode) {
                hasUpgrade = true;
            }
        }
        return hasUpgrade;
    }

    //no need to notify if it's the same with the one you've already known
    public boolean isNewerVersion(Context context, String response) {
        boolean newerVersion = false;
        if (!TextUtils.isEmpty(response)) {
            // Parses into a separate VersionInfo so the shared versionInfo is left untouched.
            VersionInfo newVersionInfo = new VersionInfo(this);
            newVersionInfo.parse(response, 1);
            if (newVersionInfo.hasUpdate) {
                PackageInfo pi = getPackageInfo(context);
                // The new code must exceed both the installed code and the last notified code,
                // which defaults to 0. With installed 40 and notified 41, an announcement of 41
                // gives false and 42 gives true.
                if (pi != null && newVersionInfo.versionCode > pi.versionCode
                        && newVersionInfo.versionCode > UserPreferenceManager.getCheckUpdatePref(context).getInt("notified_version_code", 0)) {
                    newerVersion = true;
                }
            }
        }
        return newerVersion;
    }

    private int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Returns -1 when the lookup fails; this value is sent as currentVersion in the gray
        // upgrade request.
        return pi != null ? pi.versionCode : -1;
    }

    private String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.versionName : "";
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NameNotFoundException", "getPackageInfo", e);
        }
        return pi;
    }

    public void checkUpgrade(Context context) {
        String response = requestGrayUpgrade(context);
        versionInfo.parse(response, 1);
        // The gray upgrade response is parsed with 1 and the diff response with 2, both into the
        // same versionInfo; the diff request runs only when an upgrade exists and the first
        // response did not already select a patch.
        if (hasUpgrade(context) && !versionInfo.usePatch) {
            response = requestDiffInfo(context);
            versionInfo.parse(response, 2);
        }
    }

    public void saveUpgradeInfo(Context context, String response, String diffResponse) {
        // Works like checkUpgrade but with responses supplied by the caller, and the diff response
        // is applied whenever an upgrade exists, whatever usePatch says.
        versionInfo.parse(response, 1);
        if (hasUpgrade(context)) {
            versionInfo.parse(diffResponse, 2);
        }
    }

    public boolean isLauncherPreferenceActivity(String name) {
        // Compares against the simple class name, so a fully qualified name gives false, and a
        // null name throws NullPointerException.
        return name.equals(LauncherPreferenceActivity.class.getSimpleName());
    }

    public boolean isGrayVersionCheckerService(String name) {
        return name.equals(GrayVersionCheckerService.class.getSimpleName());
    }

    public String requestGrayUpgrade(Context context) {
        // Stays empty on a malformed URL or an I/O error; checkUpgrade passes that empty string
        // straight to parse.
        String r = "";
        String uuid = UUIDHelper.getUUID(context);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(10);
        nameValuePair.add(new BasicNameValuePair("uuid", uuid));
        nameValuePair.add(new BasicNameValuePair("app", "selterix"));
        nameValuePair.add(new BasicNameValuePair("platform", "android"));
        nameValuePair.add(new BasicNameValuePair("system", String.valueOf(Build.VERSION.SDK_INT)));
        nameValuePair.add(new BasicNameValuePair("channel", TrackingUtils.getChannelId(context)));
        nameValuePair.add(new BasicNameValuePair("device", Build.MODEL));
        nameValuePair.add(new BasicNameValuePair("currentVersion", String.valueOf(getVersionCode(context))));
        nameValuePair.add(new BasicNameValuePair("language", Locale.getDefault().toString()));
        nameValuePair.add(new BasicNameValuePair("updateId", "0"));
        nameValuePair.add(new BasicNameValuePair("unique", uuid));
        // The installed package's hash is sent only when one could be computed.
        String hash = getFileSha1(getSourceApkPath(context));
        if (!TextUtils.isEmpty(hash)) {
            nameValuePair.add(new BasicNameValuePair("hash", hash));
        }
        try {
            // The selterix.update.server system property overrides the base URL here and in
            // requestDiffInfo, so setting it redirects both requests to one host.
            Uri uri = Uri.parse(System.getProperty("selterix.update.server", "http://api-chat.example") + "/v2/user/0/grayupgarde");
            r = TrackingUtils.doGetLite(uri, nameValuePair, context);
        } catch (MalformedURLException e) {
            Log.e("error in url... ", "checkNewGrayUpgradeVersion", e);
        } catch (IOException e) {
            Log.e("error in downloading... ", "checkNewGrayUpgradeVersion", e);
        }
        return r;
    }

    public String requestDiffInfo(Context context) {
        String r = "";
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(10);
        // Sends the new package's URL and hash together with the installed package's hash and a
        // URL built from the installed version name and the channel ID.
        nameValuePair.add(new BasicNameValuePair("new_url", versionInfo.apkUrl));
        nameValuePair.add(new BasicNameValuePair("new_hash", versionInfo.newApkHash));
        String oldHash = getFileSha1(getSourceApkPath(context));
        nameValuePair.add(new BasicNameValuePair("old_hash", oldHash));
        String oldUrl = "http://apkupdate.example/app/oldversion/app_" +
                getVersionName(context) + "/App_" + TrackingUtils.getChannelId(context) + ".apk";
        nameValuePair.add(new BasicNameValuePair("old_url", oldUrl));

        long timeStamp = System.currentTimeMillis();
        nameValuePair.add(new BasicNameValuePair("time", String.valueOf(timeStamp)));
        // The key is the MD5 of the current millisecond time joined to a fixed suffix with '#',
        // and the same timestamp is sent as the time parameter.
        String keyMd5 = TrackingUtils.getMd5Digest(timeStamp + "#YOUR_SECRET_KEY");
        nameValuePair.add(new BasicNameValuePair("key", keyMd5));
        try {
            Uri uri = Uri.parse(System.getProperty("selterix.update.server", "http://api-diff.example") + "/diff");
            r = TrackingUtils.doGetLite(uri, nameValuePair, context);
        } catch (MalformedURLException e) {
            Log.e("error in url... ", "checkAdditionalApkInfo", e);
        } catch (IOException e) {
            Log.e("error in downloading... ", "checkAdditionalApkInfo", e);
        }
        return r;
    }
}
