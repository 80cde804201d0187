/*
 * Fills the shared static configuration fields of the update-check and download libraries.
 * initUpdateProperties sets the app identity, legacy download locations, channel id, paths and
 * resource ids, then calls initDownloadProperties, which installs the download helper and the
 * status codes, broadcast names, column names and provider URI. Because every value lives in a
 * static field, these calls must run before code that reads them, and a repeated call simply
 * overwrites the earlier values.
 */
package com.miui.mihome.setup;

import android.content.Context;

import com.android.launcher2.LauncherPreferenceActivity;
import com.android.thememanager.util.ThemeHelper;
import com.miui.download.DownloadManagerProperties;
import com.miui.home.prefs.DownloadHelper;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.versioncheck.InjectProperties;

public class AppPropertiesInitializer {

    public static void initUpdateProperties(Context context){
        InjectProperties.EXTRA_LIB_DIR_PATH = ThemeStorage.getLibDir();

        InjectProperties.UPDATE_APP_NAME = "selterix";
        InjectProperties.UPDATE_APP_ALPHA = "selterix_alpha";
        InjectProperties.UPDATE_PLATFORM = "android";
        InjectProperties.UPDATE_ADDITIONAL_KEY = "UPDATE_ADDITIONAL_KEY_PLACEHOLDER";

        InjectProperties.OLD_APP_DOWNLOAD_URL_ROOT = "http://updates.example/app/oldversion";
        InjectProperties.OLD_APP_DOWNLOAD_URL_ROOT_ALPHA = "http://updates.example/app/alpha";
        InjectProperties.OLD_APP_DIR_PREFIX = "selterix_";
        InjectProperties.OLD_APP_APK_PREFIX = "SelteRix_";

        // The channel id is read from the context once, at call time, so a later change is only
        // picked up by calling again.
        InjectProperties.APP_CHANNEL_ID = TrackingUtils.getChannelId(context);

        InjectProperties.DOWNLOADED_APP_PATH = ThemeHelper.DOWNLOADED_APP_PATH;

        // Only the simple class name is stored, without its package.
        InjectProperties.SETTING_ACTIVITY_SIMPLE_NAME = LauncherPreferenceActivity.class.getSimpleName();
        // Raw resource ids of the app icon and the update strings
        InjectProperties.DRAWABLE_APP_ICON_RESID = 2130838441;
        // The notification icon reuses the same resource id as the app icon.
        InjectProperties.DRAWABLE_NOTIFICATION_ICON_RESID = 2130838441;
        InjectProperties.STRING_APP_NAME_RESID = 2131493983;
        InjectProperties.STRING_APP_SLOGAN_RESID = 2131493610;
        InjectProperties.STRING_UPDATE_NOTIFICATION_RESID = 2131493561;
        // Chaining here means one call configures both libraries, while calling
        // initDownloadProperties alone leaves every update field unset.
        initDownloadProperties(context);
    }

    public static void initDownloadProperties(Context context){
        InjectProperties.miuiDownloadManager = DownloadHelper.getInstance(context);

        // These values equal the platform DownloadManager STATUS_ constants and are distinct
        // powers of two, so they can be combined as flags, e.g. 8 | 16 = 24 for finished
        // downloads.
        DownloadManagerProperties.STATUS_PENDING = 1;
        DownloadManagerProperties.STATUS_RUNNING = 2;
        DownloadManagerProperties.STATUS_PAUSED = 4;
        DownloadManagerProperties.STATUS_SUCCESSFUL = 8;
        DownloadManagerProperties.STATUS_FAILED = 16;

        // The action, extra and column names below match the platform DownloadManager constants.
        DownloadManagerProperties.ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
        DownloadManagerProperties.EXTRA_DOWNLOAD_ID = "extra_download_id";

        DownloadManagerProperties.COLUMN_STATUS = "status";
        DownloadManagerProperties.COLUMN_LOCAL_URI = "local_uri";
        DownloadManagerProperties.COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
        DownloadManagerProperties.COLUMN_TOTAL_SIZE_BYTES = "total_size";

        DownloadManagerProperties.DOWNLOAD_PROVIDER_CONTENT_URI = DownloadHelper.DOWNLOAD_PROVIDER_CONTENT_URI;
        // -1 serves as the sentinel for no download.
        DownloadManagerProperties.ILLEGAL_DOWNLOAD_ID = -1;
    }
}
