/*
 * Downloads replacement icons and drops the cached bitmaps they supersede. downloadModIcon names
 * the file from the key and an encoded form of the URL's tail, prepares the icon directory, writes
 * the download there and records the name through IconLookup; when the file arrived intact it
 * clears the key from BitmapUtils and from the launcher's IconCache so the next lookup reads the
 * new file. startBackgroundTask and downloadIconAsync each start a new thread, so calls can
 * overlap.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.android.thememanager.util.ThemeUtils;
import com.miui.home.resourcebrowser.util.ResourceFileUtils;
import com.miui.mihome.common.CodecUtils;
import com.miui.mihome.common.DownloadUtils;
import com.miui.mihome.common.stat.StatUtils;
import miui.mihome.content.res.BitmapUtils;

public class ModIconDownloader {
    boolean busy = false;
    Context mContext;
    Handler mHandler = new IconMessageHandler(this);
    private final Object mLock = new Object();
    ArrayList<String> pendingNames = new ArrayList();
    private String currentPath;
    Launcher launcher;

    public ModIconDownloader(Context context, String curTheme) {
        this.mContext = context;
        this.launcher = LauncherApplication.getLauncher(context);
    }

    public static String getIconPath(String name) {
        return ThemeUtils.iconDir + File.separator + name;
    }

    final void downloadModIcon(String key, String url) {
        // Keeps the part after the "download/" marker, whose length is 9. If the marker is absent,
        // indexOf gives -1 and everything from index 8 is kept.
        String iconName = url.substring(url.indexOf("download/") + 9);
        iconName = key + "#" + new String(CodecUtils.encode(StatUtils.getBytes(iconName))) + ".png";
        String path = getIconPath(iconName);
        this.currentPath = path;
        File fd = new File(path);
        // A mod_icons directory under modIconsDir, if present, is moved onto the icon directory by
        // renaming; otherwise the existing icon directory gets its permissions set.
        File cacheFile = new File(ThemeUtils.modIconsDir + "mod_icons");
        if (cacheFile.isDirectory()) {
            cacheFile.renameTo(fd.getParentFile());
        } else {
            ResourceFileUtils.setPermissions(fd.getParentFile(), 508, -1, -1);
        }
        // A .nomedia file keeps the media scanner from indexing the icons; failing to create it is
        // ignored.
        if (!new File(fd.getParentFile() + File.separator + ".nomedia").exists()) {
            try {
                new File(fd.getParentFile(), ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            DownloadUtils.download(url, new FileOutputStream(fd), this.mContext);
        } catch (FileNotFoundException e2) {
            Log.e("DownloadModIconsFromMarket", "download " + iconName + " to " + fd + " failed : " + e2);
        }
        IconLookup.recordIconName(key, iconName);
        if (fd.exists() && !ResourceFileUtils.isCorrupted(fd)) {
            // Eviction runs under mLock so concurrent downloads do not interleave their cache
            // updates; it is skipped when the file is missing or ResourceFileUtils reports it
            // corrupted.
            synchronized (this.mLock) {
                BitmapUtils.evictCache(key);
                BitmapUtils.removeFile(key + ".png");
                if (this.launcher != null) {
                    IconCache iconProvider = this.launcher.getIconCache();
                    if (iconProvider != null) {
                        iconProvider.remove(key);
                    }
                }
            }
        }
    }

    public void startBackgroundTask() {
        new Thread(new PendingIconLoader(this)).start();
    }

    public void downloadIconAsync(final String name) {
        new Thread(new KeyLoadTask(this, name)).start();
    }
}
