/*
 * Holds mutable static settings read by the version-check classes: library directory, download
 * URLs, app name, resource ids and a download manager. Every field starts as an empty string, zero
 * or null. Patcher treats an empty EXTRA_LIB_DIR_PATH as "do not copy".
 */
package com.miui.versioncheck;

import com.miui.download.IDownloadManager;

public class InjectProperties {

    // 额外 JNI 库的存放路径
    public static String EXTRA_LIB_DIR_PATH = "";

    public static String UPDATE_APP_NAME = "";

    public static String UPDATE_APP_ALPHA = "";

    public static String UPDATE_PLATFORM = "";
    public static String UPDATE_ADDITIONAL_KEY = "";

    public static String OLD_APP_DOWNLOAD_URL_ROOT = "";
    public static String OLD_APP_DOWNLOAD_URL_ROOT_ALPHA = "";
    public static String OLD_APP_DIR_PREFIX = "";
    public static String OLD_APP_APK_PREFIX = "";

    public static String APP_CHANNEL_ID = "";

    public static String DOWNLOADED_APP_PATH = "";

    public static String SETTING_ACTIVITY_SIMPLE_NAME = "";

    /**
     * 0 is never a valid Android resource id, so these must be set before the activity or the
     * service's notification uses them.
     */
    public static int DRAWABLE_APP_ICON_RESID = 0;
    public static int DRAWABLE_NOTIFICATION_ICON_RESID = 0;
    public static int STRING_APP_NAME_RESID = 0;
    public static int STRING_APP_SLOGAN_RESID = 0;
	public static int STRING_UPDATE_NOTIFICATION_RESID = 0;

    public static IDownloadManager miuiDownloadManager = null;
}
