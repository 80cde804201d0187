/*
 * Shortcut item for a preset app that is not installed: it downloads the package file to a local
 * path through DownloadHelper, follows progress and offers installation. attach must run first,
 * since it sets the launcher, local path and download manager that the other methods use,
 * registers the receivers and reads the current download state. showDownloadDialog,
 * downloadOrResume and restartDownload lead to startDownload, and releaseReceivers undoes
 * initReceivers. Persisted values add the package name and download URL.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.net.WebAddress;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.home.resourcebrowser.util.DownloadProgressTracker;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.prefs.DownloadHelper;
import com.miui.home.prefs.CrashReporter;
import com.miui.mihome.AppInstaller;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;
import ixtavex.android.app.AlertDialogBuilder;

import java.io.File;
import java.net.URI;
import java.util.Date;

public class PresetAppInfo
        extends ShortcutInfo {
    static String TAG = "PresetAppInfo";
    public PresetAppIcon icon;
    public String downloadUrl = null;
    public String description = null;
    Launcher launcher;
    protected DownloadHelper downloadManager;
    String extraText = null;
    /**
     * Value returned by startTracking; set to -1 before a new download.
     */
    long downloadProgress;
    String localPath = null;
    boolean isDownloading = false;
    boolean isPaused = false;
    /**
     * Download id, or -1 when none is known.
     */
    long downloadId = -1L;
    protected DownloadUtils.DownloadReceiver downloadReceiver;
    protected DownloadProgressTracker progressReceiver;

    void attach(PresetAppIcon appIcon, Launcher launcher) {
        this.launcher = launcher;
        this.icon = appIcon;
        this.localPath = ApkPaths.getApkPath(getPackageName());
        this.downloadManager = DownloadHelper.getInstance(launcher);
        initReceivers();
        checkDownloadState();
    }

    /**
     * Both flags are cleared first, then the status picks one case: active and not paused means
     * downloading with progress tracking, success and paused set their flags, and failure only
     * keeps the id.
     */
    void checkDownloadState() {
        int status = getDownloadStatus();
        this.isPaused = false;
        this.isDownloading = false;
        if (DownloadUtils.isDownloading(status) && !DownloadUtils.isDownloadPaused(status)) {
            this.isPaused = false;
            this.isDownloading = true;
            this.downloadId = DownloadUtils.getDownloadId(this.launcher, this.localPath);
            this.downloadProgress = this.progressReceiver.startTracking(this.downloadUrl);
            return;
        }
        if (DownloadUtils.isDownloadSuccess(status)) {
            this.isPaused = false;
            this.isDownloading = false;
            this.downloadId = DownloadUtils.getDownloadId(this.launcher, this.localPath);
            return;
        }
        if (DownloadUtils.isDownloadPaused(status)) {
            this.isPaused = true;
            this.isDownloading = false;
            this.downloadId = DownloadUtils.getDownloadId(this.launcher, this.localPath);
            return;
        }
        if (DownloadUtils.isDownloadFailed(status)) {
            this.downloadId = DownloadUtils.getDownloadId(this.launcher, this.localPath);
        }
    }

    /**
     * Each receiver is created only when absent, so repeated calls do not register twice.
     */
    void initReceivers() {
        if (this.downloadReceiver == null) {
            this.downloadReceiver = new PresetDownloadReceiver(this, this.downloadManager);
            this.downloadReceiver.registerReceiver(this.launcher);
        }
        if (this.progressReceiver == null) {
            this.progressReceiver = new ResourceDownloadListener(this, this.launcher, this.downloadManager);
        }
    }

    public void releaseIcon() {
        this.mIcon = null;
        this.mIconBitmap = null;
    }

    public void destroy() {
        releaseReceivers();
    }

    /**
     * Nulling the fields lets initReceivers recreate them later.
     */
    final void releaseReceivers() {
        if (this.downloadReceiver != null) {
            this.downloadReceiver.unregisterReceiver(this.launcher);
            this.downloadReceiver = null;
        }
        if (this.progressReceiver != null) {
            this.progressReceiver.stopTracking();
            this.progressReceiver = null;
        }
    }

    public void openOrInstall(Launcher launcher) {
        // Installs silently when that is available; otherwise a VIEW intent with the
        // package-archive MIME type is started, with NEW_TASK set.
        if (AppInstaller.getInstance().isSilentInstallSupported()) {
            AppInstaller.getInstance().installSilently(this.localPath);
            return;
        }
        Uri uri = Uri.fromFile(new File(this.localPath));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(intent);
    }

    public void downloadOrResume() {
        // An existing download id (above -1) is resumed, and a new download starts only when there
        // is none.
        long id = findDownloadId();
        if (id > -1L) {
            this.downloadManager.resumeDownload(id);
            return;
        }
        startDownload();
    }

    private void startDownload() {
        // Stops with a toast when there is no network or no mounted external storage.
        if (!CrashReporter.isNetworkAvailable(this.launcher)) {
            ToastUtils.makeToastResource(this.launcher, R.string.online_no_network, 0).show();
        } else if (!AppUtils.isExternalStorageMounted()) {
            ToastUtils.makeToastResource(this.launcher, R.string.insert_sd_card, 0).show();
        } else {
            this.downloadProgress = -1L;
            // The parsed URI only serves as a validity check; the raw URL is what gets enqueued.
            if (parseDownloadUri(this.downloadUrl) != null) {
                File file = new File(this.localPath);
                // Any earlier file at the path is deleted before enqueueing.
                if (file.exists()) {
                    file.delete();
                }
                this.downloadId = DownloadUtils.enqueueDownload(this.launcher, this.downloadManager, this.downloadUrl, this.localPath, this.title.toString(), null, true);
                // A result of -1 from enqueueDownload means nothing was queued, so no state
                // changes.
                if (this.downloadId == -1L) {
                    return;
                }
                this.isDownloading = true;
                this.icon.showDownloading();
                if (this.progressReceiver == null) {
                    this.progressReceiver = new ResourceDownloadListener(this, this.launcher, this.downloadManager);
                }
                this.downloadProgress = this.progressReceiver.startTracking(this.downloadUrl);
            }
        }
    }

    public void showDownloadDialog(PresetAppIcon appIcon, Launcher launcher) {
        AlertDialogBuilder builder = new AlertDialogBuilder(launcher);
        builder.setIcon(getIcon(launcher, launcher.getIconCache()));
        builder.setTitle(this.title);
        // The message uses the description when there is one, otherwise the title.
        if (TextUtils.isEmpty(this.description)) {
            builder.setMessage(launcher.getString(R.string.preset_app_download_notify, title));
        } else {
            builder.setMessage(launcher.getString(R.string.preset_app_download_description, description));
        }
        builder.setOnKeyListener(new PresetDialogKeyListener(this));
        builder.setNegativeButton(launcher.getString(R.string.give_up_action), new PresetCancelClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.confirm), new PresetInstallClickListener(this, appIcon, launcher));
        builder.create().show();
    }

    public int getDownloadStatus() {
        return DownloadUtils.getDownloadStatusByKey(this.launcher.getApplicationContext(), this.downloadManager, this.localPath);
    }

    public long findDownloadId() {
        return DownloadUtils.getDownloadId(this.launcher.getApplicationContext(), this.localPath);
    }

    /**
     * A local file counts only if it is at most one day old (86,400,000 ms); older files are
     * deleted.
     */
    public boolean isLocalFileValid() {
        File file = new File(this.localPath);
        if (file.exists()) {
            long lastModified = file.lastModified();
            long now = new Date().getTime();
            if (now - lastModified > 86400000L) {
                file.delete();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Rebinds the icon to this item's state before starting over, and records a statistics event.
     */
    public void restartDownload(PresetAppIcon appIcon, Launcher launcher) {
        this.icon.bindState(this.launcher, this);
        startDownload();
        StatUtils.recordEvent(launcher, getPackageName(), "download_preset_app");
    }

    /**
     * Decodes the URL, parses it, then splits off the fragment at the last '#' and the query at
     * the last '?' of the path. Example: path /a/b.apk?x=1#top gives fragment top, query x=1 and
     * path /a/b.apk. Any exception shows a toast and returns null.
     */
    private URI parseDownloadUri(String url) {
        try {
            String decoded = new String(URLUtil.decode(url.getBytes()));
            WebAddress parsedUrl = new WebAddress(decoded);
            String path = parsedUrl.getPath();
            String query = null;
            String fragment = null;
            if (path.length() > 0) {
                int hashIndex = path.lastIndexOf('#');
                if (hashIndex != -1) {
                    fragment = path.substring(hashIndex + 1);
                    path = path.substring(0, hashIndex);
                }
                int queryIndex = path.lastIndexOf('?');
                if (queryIndex != -1) {
                    query = path.substring(queryIndex + 1);
                    path = path.substring(0, queryIndex);
                }
            }
            URI uri = new URI(parsedUrl.getScheme(), parsedUrl.getAuthInfo(), parsedUrl.getHost(), parsedUrl.getPort(), path, query, fragment);
            return uri;
        } catch (Exception e) {
            ToastUtils.makeToast(this.launcher, this.launcher.getString(R.string.invalid_url) + url, 0).show();
        }
        return null;
    }

    /**
     * Only a known id is removed from the download manager.
     */
    public void cancelDownload() {
        if (this.downloadId != -1L) {
            this.downloadManager.remove(this.downloadId);
        }
    }

    /**
     * Stores the package name as iconPackage and the download URL as uri.
     */
    @Override
    public void toContentValues(ContentValues contentValues) {
        super.toContentValues(contentValues);
        contentValues.put("iconPackage", getPackageName());
        contentValues.put("uri", this.downloadUrl);
    }
}
