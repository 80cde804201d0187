/*
 * Keeps a lazily built, shared map from an icon key to the name of a downloaded icon file. It uses
 * that map to decide whether an icon must be fetched again, and to delete the old file when a new
 * one replaces it. The map is filled once from the download directory, keyed by the text before
 * the first '#' of each file name. Later adds and updates write into the same static map. Instance
 * methods search the workspace pages and then the hot seats for the view whose shortcut matches a
 * name, looking inside folders as well.
 */
package com.android.launcher2;

import android.util.Log;
import android.view.View;

import com.android.thememanager.util.ThemeHelper;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ModIconsUtils {
    private static final String TAG = "ModIconsUtils";
    /**
     * Stays null until getModIconsNamesCache first runs; every static method reaches it only
     * through that method, so the first call of any of them triggers the directory scan.
     */
    private static HashMap<String, String> sModIconsNamesCache = null;

    private static HashMap<String, String> getModIconsNamesCache() {
        if (sModIconsNamesCache == null) {
            sModIconsNamesCache = new HashMap<String, String>();
            File[] files = new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    String pkgName;
                    // A file "com.foo#2.png" is cached under key "com.foo"; names without '#' are
                    // only logged. If two files share a prefix, the one listed later overwrites
                    // the earlier entry.
                    if (fileName.indexOf("#") != -1) {
                        pkgName = fileName.substring(0, fileName.indexOf("#"));
                        sModIconsNamesCache.put(pkgName, fileName);
                    }
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "caching exist ModIcon : " + fileName);
                    }
                }
            }
        }

        return sModIconsNamesCache;
    }

    /**
     * Inserts or overwrites the entry without touching any file on disk.
     */
    public static void addNewModIconCache(String modIconKey, String fileName) {
        HashMap<String, String> map = getModIconsNamesCache();
        map.put(modIconKey, fileName);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "add new ModIcon : " + modIconKey);
        }
    }

    public static String getFileName(String modIconKey) {
        return getModIconsNamesCache().get(modIconKey);
    }

    public static void updateModIconsCache(String modIconKey, String fileName) {
        // With no cached entry, oldFileName is null and the path ends in "/null", which normally
        // does not exist, so nothing is deleted before the entry is written.
        String oldFileName = getFileName(modIconKey);
        File file = new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH + "/" + oldFileName);
        if (file.exists()) {
            file.delete();
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "remove old ModIcon : " + modIconKey);
            }
        }

        addNewModIconCache(modIconKey, fileName);
    }

    /**
     * Returns false only when fileName is non-null, equals the cached name for the key, and the
     * file opens with bytes available. A file that opens but is empty is deleted so it gets
     * fetched again. A missing file or a read error is logged and leaves the result true.
     */
    public static boolean isNeedToDownload(String modIconKey, String fileName) {
        boolean isNeedDownload = true;
        if ((fileName != null) && fileName.equals(getFileName(modIconKey))) {
            File file = new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH + File.separator + fileName);

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                if (fileInputStream.available() == 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                    isNeedDownload = true;
                } else {
                    isNeedDownload = false;
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, fileName + " not found exception " + e);
            } catch (IOException e) {
                Log.e(TAG, "read " + fileName + " exception : " + e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "close fileInputStream exception " + e);
                    }
                }
            }

        }
        return isNeedDownload;
    }

    /**
     * get the neededShortcutIcon if existed
     */
    public View getShortcutIconByFileName(Launcher launcher, String fileName) {
        // The loops never stop early, so the last matching view found wins, not the first. The hot
        // seats are searched only if no workspace page held a match.
        View shortcutIcon = null;
        Workspace workspace = launcher.getWorkspace();
        HotSeats hotSeats = launcher.getHotSeats();
        final int pageCount = workspace.getScreenCount();
        for (int i = 0; i < pageCount; i++) {
            final CellLayout cellLayout = (CellLayout) workspace.getCellLayout(i);
            if (cellLayout != null) {
                int count = cellLayout.getChildCount();
                for (int j = 0; j < count; j++) {
                    final View view = cellLayout.getChildAt(j);
                    View neededIcon = getNeededShortcutIcon(view, fileName);
                    if (neededIcon != null) {
                        shortcutIcon = neededIcon;
                    }
                }
            }
        }
        if (null == shortcutIcon) {
            int count = hotSeats.getChildCount();
            for (int j = 0; j < count; j++) {
                final View view = hotSeats.getChildAt(j);
                View neededIcon = getNeededShortcutIcon(view, fileName);
                if (neededIcon != null) {
                    shortcutIcon = neededIcon;
                }
            }
        }
        return shortcutIcon;
    }

    /**
     * A null shortcut never matches. Preset apps match on package name only. Other shortcuts need
     * an intent component and then match on either package or class name.
     */
    public boolean isNeededShortcutIcon(ShortcutInfo shortcutInfo, String fileName) {
        boolean isNeededIcon = false;
        if (shortcutInfo == null) {
            isNeededIcon = false;
        } else if (shortcutInfo.isPresetApp()) {
            isNeededIcon = shortcutInfo.getPackageName().equals(fileName);
        } else {
            if (shortcutInfo.intent.getComponent() != null) {
                isNeededIcon = (shortcutInfo.getPackageName().equals(fileName)
                        || shortcutInfo.getClassName().equals(fileName));
            }
        }
        return isNeededIcon;
    }

    /**
     * Get the neededShortcutIcon
     */
    public View getNeededShortcutIcon(View view, String fileName) {
        View shortcutIcon = null;
        if (view != null) {
            // For a folder, the returned view is the matching item's buddy icon view rather than
            // the folder's own view. When several items match, the last one wins.
            if (view.getTag() instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) view.getTag();
                if (isNeededShortcutIcon(shortcutInfo, fileName)) {
                    shortcutIcon = view;
                }
            } else if (view.getTag() instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) view.getTag();
                int count = folderInfo.count();
                for (int i = 0; i < count; i++) {
                    ShortcutInfo shortcutInfo = folderInfo.getItem(i);
                    if (isNeededShortcutIcon(shortcutInfo, fileName)) {
                        shortcutIcon = shortcutInfo.getBuddyIconView();
                    }
                }
            }
        }
        return shortcutIcon;
    }

    /**
     * Snaps a density to one of three buckets. For example, 160 gives 240, 320 gives 320, 360
     * gives 320 and 400 gives 480.
     */
    public static int transformDensityForModIcons(int originalDensity) {
        if (originalDensity <= 240) {
            return 240;
        } else if (originalDensity <= 360) {
            return 320;
        } else {
            return 480;
        }
    }
}
