package com.android.thememanager.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Folders of the theme manager, set up once by init from the application, and the small steps
 * shared by the wallpaper screens: crop, apply the default wallpaper, record and announce what was
 * applied.
 */
public class ThemeUtils {
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SelteRix/";
    /** The resource browser's theme folder (ResourceHelper's download folder of the code "theme") and its themes' meta folder. */
    public static final String THEME_ZIP_DIR = normerio.miui.os.Environment.getMIUIStorageDirectory().getAbsolutePath() + "/theme/";
    public static final String RESOURCE_DIR = THEME_ZIP_DIR + ".data/meta/theme/";
    public static final String THEME_MRM_DIR = RESOURCE_DIR;
    public static final String APK_DIRECTORY = STORAGE_PATH + "app/";
    public static final String FRAMEWORK_SUB_DIR = "framework-res";
    public static final String CONTACTS_SUB_DIR = "com.android.contacts";
    public static final String DEFAULT_WALLPAPER_PATH = "/system/media/theme/default/wallpaper/default_wallpaper.jpg";
    /** The framework's default wallpaper drawable. */
    public static final int DEFAULT_WALLPAPER_RESOURCE = android.R.drawable.screen_background_dark;
    /** Asset folder that may ship one theme file for the first start to apply. */
    private static final String APPLY_THEME_ASSETS = "theme";
    private static final String PREFS = "theme_utils";

    public static String defaultWallpaper = DEFAULT_WALLPAPER_PATH;
    public static String apkDir;
    public static String iconDir;
    public static String modIconsDir;
    public static String themeFileName;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File files = sContext.getFilesDir();
        apkDir = new File(files, "apk").getAbsolutePath();
        iconDir = new File(files, "icons").getAbsolutePath();
        modIconsDir = new File(files, "mod_icons").getAbsolutePath() + File.separator;
        themeFileName = new File(files, "theme_screen.png").getAbsolutePath();
    }

    static Context getContext() {
        return sContext;
    }

    /** The name of the theme file shipped in the assets for the first start, or null. */
    public static String getApplyThemePath() {
        if (sContext == null) {
            return null;
        }
        try {
            String[] names = sContext.getAssets().list(APPLY_THEME_ASSETS);
            return names != null && names.length > 0 ? names[0] : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** Opens the system crop screen for the image; its result comes back with requestCode. */
    public static void startCrop(Context context, Fragment fragment, Uri uri, int requestCode) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", metrics.widthPixels);
        intent.putExtra("aspectY", metrics.heightPixels);
        intent.putExtra("outputX", metrics.widthPixels);
        intent.putExtra("outputY", metrics.heightPixels);
        intent.putExtra("scale", true);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void applyDefaultWallpaper(Context context, int resId) throws IOException {
        WallpaperManager.getInstance(context).setResource(resId);
    }

    public static void showMessage(Context context, boolean success, String message) {
        Toast.makeText(context, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void notifyApplied(Context context, boolean success) {
        if (success) {
            context.sendBroadcast(new Intent("com.miui.selterix.intent.THEME_CONFIG_CHANGE").setPackage(context.getPackageName()));
        }
    }

    public static void notifyApplyResult(Activity activity, boolean success) {
        notifyApplied(activity, success);
        if (!success) {
            showMessage(activity, false, "Apply failed");
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records that a component now shows the user's own file instead of a theme's. */
    public static void setCustomized(String component, String path, String title) {
        prefs().edit().putString(component + "_path", path).putString(component + "_title", title).commit();
    }

    public static void setLockscreenPath(Context context, String path) {
        setCustomized("lockscreen", path, null);
    }
}
