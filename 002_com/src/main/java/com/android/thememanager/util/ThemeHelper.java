package com.android.thememanager.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Pair;
import android.widget.Toast;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.app.ThemeChangeListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * The theme manager's paths and its record of what is applied: the theme folders on external
 * storage, the meta file of the resource applied per component, the newest imported theme, the
 * trial of a theme, and the listeners told when the theme changes.
 */
public class ThemeHelper {
    public static final String EXTERNAL_RESOURCE_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SelteRix/";
    public static final String ROOT_PATH = EXTERNAL_RESOURCE_BASE_PATH;
    public static final String EXTERNAL_MIHOME_DATA_BASE_PATH = EXTERNAL_RESOURCE_BASE_PATH + ".data/";
    public static final String DATA_ROOT_PATH = EXTERNAL_MIHOME_DATA_BASE_PATH;
    /** The resource browser's theme folder, where it imports theme packages from. */
    public static final String DOWNLOADED_THEME_PATH = ThemeUtils.THEME_ZIP_DIR;
    public static final String META_THEME_PATH = DOWNLOADED_THEME_PATH + ".data/meta/theme/";
    public static final String INDEX_THEME_PATH = DOWNLOADED_THEME_PATH + ".data/index/theme/";
    public static final String DOWNLOADED_APP_PATH = EXTERNAL_RESOURCE_BASE_PATH + "app";
    public static final String DOWNLOADED_MOD_ICONS_PATH = EXTERNAL_RESOURCE_BASE_PATH + "mod_icons";
    public static final String FRAMEWORK_MIUI_PREFIX = "framework-miui";
    public static final String FRAMEWORK_MIUI_RES_PREFIX = "framework-miui-res";
    public static String sThemePath = DOWNLOADED_THEME_PATH;
    public static String sDesktopWallpaperMask = EXTERNAL_MIHOME_DATA_BASE_PATH + "desktop_wallpaper_mask.png";

    private static final String PREFS = "theme_helper";
    private static final String KEY_NEWEST_THEME = "newest_theme_name";
    private static final String KEY_TRIAL_START = "trial_start_time";
    private static final String TRIAL_DIALOG_ACTIVITY = "miui.mihome.resourcebrowser.activity.ResourceTrialDialogActivity";
    /** ResourceTrial.RESOURCE_TRIAL_TIME, five minutes. */
    private static final long TRIAL_TIME_MS = 5 * 60 * 1000L;
    private static final String LOCK_WALLPAPER_ENTRY = "wallpaper/default_lock_wallpaper.jpg";

    private static ThemeHelper sInstance;
    private final List<ThemeChangeListener> mListeners = new ArrayList<ThemeChangeListener>();
    /** The application whose theme change broadcast (Launcher, DualSimAdaptationActivity, ThemeUtils) tells the listeners. */
    private Context mAppContext;

    public static synchronized ThemeHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeHelper();
        }
        Context app = context.getApplicationContext();
        if (sInstance.mAppContext != app) {
            sInstance.mAppContext = app;
            sInstance.mListeners.clear(); // screens of another application's run
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    sInstance.notifyThemeChanged();
                }
            }, new IntentFilter("com.miui.selterix.intent.THEME_CONFIG_CHANGE"));
        }
        return sInstance;
    }

    private void notifyThemeChanged() {
        List<ThemeChangeListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<ThemeChangeListener>(mListeners);
        }
        for (ThemeChangeListener listener : listeners) {
            listener.onThemeChanged(false);
        }
    }

    public void addListener(ThemeChangeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(ThemeChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(ThemeUtils.getContext());
    }

    /** Records the meta file and title of the resource applied to a component. */
    public static void saveUserPreference(String component, String metaPath, String title) {
        prefs().edit().putString(component + "_path", metaPath).putString(component + "_title", title).commit();
    }

    public static void saveNewestThemeName(String themeName) {
        prefs().edit().putString(KEY_NEWEST_THEME, themeName).commit();
    }

    public static String getNewestThemeName() {
        return prefs().getString(KEY_NEWEST_THEME, null);
    }

    public static void deletedNewestThemeName() {
        prefs().edit().remove(KEY_NEWEST_THEME).commit();
    }

    /** The local id of the applied theme: the name of its meta file without ".mrm", or "". */
    public static String getCurrentThemeLocalId() {
        String metaPath = prefs().getString("theme_path", null);
        return metaPath == null ? "" : baseName(metaPath);
    }

    private static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static ResourceContext initResourceContext(ResourceContext resourceContext, long resourceType, Context context) {
        resourceContext.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(resourceType));
        return UIHelper.buildResourceContext(resourceContext, new Intent(), context);
    }

    /**
     * The applied theme and the context it was browsed in, or null when no theme was applied
     * through this program.
     */
    public static Pair<Resource, ResourceContext> loadCurrentResource(Context context) {
        String metaPath = prefs(context).getString("theme_path", null);
        if (metaPath == null) {
            return null;
        }
        ResourceContext resourceContext = initResourceContext(new ResourceContext(), 1L, context);
        Resource resource = new Resource();
        resource.setLocalId(baseName(metaPath));
        resource.setMetaPath(metaPath);
        resource.setTitle(prefs(context).getString("theme_title", null));
        return new Pair<Resource, ResourceContext>(resource, resourceContext);
    }

    public static void setTrialStartTime(long time) {
        prefs().edit().putLong(KEY_TRIAL_START, time).commit();
    }

    /** When the running trial began, in ms; 0 when none was recorded. */
    public static long getTrialStartTime() {
        return prefs().getLong(KEY_TRIAL_START, 0);
    }

    /**
     * After a restart, sets the trial alarm again for a trial that was started: the trial dialog
     * (which loads the current theme itself) comes when the trial's time is up. Request code 1
     * and the plain intent match ResourceTrial.cancelTimer, which cancels it.
     */
    public static void startTrialTimerIfNeed(Context context) {
        long start = getTrialStartTime();
        if (start <= 0 || loadCurrentResource(context) == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, TRIAL_DIALOG_ACTIVITY);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
                start + TRIAL_TIME_MS, PendingIntent.getActivity(context, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /** The folder holding the applied lock style's config. */
    public static String getLockstyleAppliedConfigPath() {
        return EXTERNAL_MIHOME_DATA_BASE_PATH + "lockstyle/";
    }

    public static String getLockstyleAppliedConfigFilePath() {
        return getLockstyleAppliedConfigPath() + "config.xml";
    }

    /** Copies the lock wallpaper that a theme file (a zip) holds to the lock wallpaper file. */
    public static void applyLockWallpaperOfThemeFile(Context context, String themeFilePath) {
        try {
            ZipFile zip = new ZipFile(themeFilePath);
            try {
                ZipEntry entry = zip.getEntry(LOCK_WALLPAPER_ENTRY);
                if (entry == null) {
                    return;
                }
                // Where the lock screen reads it (LockscreenSettings.loadLockscreenWallpaper).
                File target = new File(com.android.thememanager.ThemeConstants.LOCK_WALLPAPER_PATH);
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            android.util.Log.w("ThemeHelper", "no lock wallpaper in " + themeFilePath, e);
        }
    }

    public static void showThemeChangedToast(Context context, boolean success) {
        Toast.makeText(context, success ? "Theme applied" : "Theme not applied", Toast.LENGTH_SHORT).show();
    }

    /** Fonts and audio effects are system files: replaceable only where the theme folder is writable. */
    public static boolean supportReplaceFont() {
        return new File("/data/system/theme/").canWrite();
    }

    public static boolean supportReplaceAudioEffect() {
        return new File("/data/system/theme/").canWrite();
    }

    /** Ringtone screens let the volume keys change the ring volume, others the music volume. */
    public static void setMusicVolumeType(Activity activity, long componentType) {
        activity.setVolumeControlStream((componentType & 0xF00L) != 0 ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC);
    }
}
