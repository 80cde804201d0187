/*
 * Downloads replacement ("mod") icons for launcher packages into a shared icons folder and makes
 * the launcher forget the old icon. Each public call starts a new thread running a helper
 * Runnable. That helper calls downloadModIcon, which builds a file name, prepares the folder,
 * writes the file and records it in ModIconsUtils. It then clears cached icons under mLock.
 * Completion is reported by posting message 1 (DOWNLOAD_COMPLETE) to mHandler.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.thememanager.util.ThemeHelper;
import com.miui.common.Base64Coder;
import com.miui.common.Network;
import com.miui.common.network.Utils;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import miui.mihome.view.BizItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import ming.util.MiuiFileUtils;

import miui.mihome.content.theme.ContentHelper;

public class DownloadModIconsFromMarket {
    private static final int DOWNLOAD_COMPLETE = 1;
    private static final String LOG_TAG = "DownloadModIconsFromMarket";
    protected BizItem mDownloadObserver;
    protected DownloadUtils.DownloadReceiver mDownloadReceiver;
    private String mLocalPath;
    Context mContext;
    boolean isDownloading = false;
    Launcher mLauncher;
    ArrayList<String> mRequiredDownloadIconNames = new ArrayList();
    /**
     * Serializes the icon-cache invalidation when several download threads finish at once.
     */
    private final Object mLock = new Object();
    Handler mHandler = new DownloadModIconsFromMarket$2(this);

    public DownloadModIconsFromMarket(Context context, String packageName) {
        this.mContext = context;
        // mLauncher may be null; downloadModIcon checks it before touching the IconCache.
        this.mLauncher = LauncherApplication.getLauncherApp(this.mContext.getApplicationContext()).getLauncher();
    }

    public static String getModIconsLocalPath(String iconName) {
        return ThemeHelper.DOWNLOADED_MOD_ICONS_PATH + File.separator + iconName;
    }

    final void downloadModIcon(String packageName, String archive) {
        // icon file name: <package>#<base64 of the archive path after "download/">.png
        String name = archive.substring(archive.indexOf("download/") + "download/".length());
        String iconName = packageName + "#" + new String(Base64Coder.encode(Utils.getBytes(name))) + ".png";
        String localPath = getModIconsLocalPath(iconName);
        this.mLocalPath = localPath;
        File file = new File(localPath);
        File f = new File(ThemeHelper.EXTERNAL_MIHOME_DATA_BASE_PATH + "mod_icons");
        // A folder already at the old location is moved to the target parent; otherwise the parent
        // is created.
        if (f.isDirectory()) {
            f.renameTo(file.getParentFile());
        } else {
            MiuiFileUtils.mkdirs(file.getParentFile(), 508, -1, -1);
        }
        // The ".nomedia" marker keeps Android's media scanner from indexing the icons; a failure
        // to create it is ignored.
        if (!new File(file.getParentFile() + File.separator + ".nomedia").exists()) {
            try {
                new File(file.getParentFile(), ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            Network.downloadFile(archive, new FileOutputStream(file), this.mContext);
        } catch (FileNotFoundException e2) {
            Log.e(LOG_TAG, "download " + iconName + " to " + file + " failed : " + e2);
        }
        ModIconsUtils.addNewModIconCache(packageName, iconName);
        // Cached icons are cleared only when a non-empty file actually exists.
        if (file.exists() && !MiuiFileUtils.IsEmptyFolder(file)) {
            synchronized (this.mLock) {
                ContentHelper.invalidatePackageIcon(packageName);
                ContentHelper.invalidateIconByName(packageName + ".png");
                if (this.mLauncher != null) {
                    IconCache ic = this.mLauncher.getIconCache();
                    if (ic != null) {
                        ic.remove(packageName);
                    }
                }
            }
        }
    }

    public void downloadModIcons() {
        // Every call starts a separate thread; concurrent calls are not merged.
        new Thread(new DownloadModIconsFromMarket$1(this)).start();
    }

    public void downloadSpecialModIcon(String packageName) {
        new Thread(new DownloadModIconsFromMarket$3(this, packageName)).start();
    }
}
