/*
 * Caches device facts in static fields, each loaded on its first request: screen metrics from the
 * default display, the installed version of one named package, a device id from CloudManager, and
 * a uuid read from a yellow-page content provider. Locale and SIM operator values are read fresh
 * on each call. A zero or empty field counts as not yet loaded, so a value that really is zero or
 * empty is fetched again on every call.
 */
package miui.provider.yellowpage.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

import normerio.miui.net.CloudManager;

public class DeviceUtils {
    private static String uuid = "";
    private static int screenWidth;
    private static int screenHeight;
    private static int screenDensityDpi;
    private static int shopVersionCode;
    private static String cloudId = "";

    public static int getScreenWidth(Context context) {
        // initDisplayMetrics fills all three metrics at once, so whichever getter runs first also
        // loads the other two.
        if (screenWidth == 0)
            initDisplayMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0)
            initDisplayMetrics(context);
        return screenHeight;
    }

    public static int getScreenDensityDpi(Context context) {
        if (screenDensityDpi == 0)
            initDisplayMetrics(context);
        return screenDensityDpi;
    }

    public static String getCountry2(Context context) {
        // Both locale getters read Locale.getDefault() on every call, so they follow locale
        // changes.
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleString(Context context) {
        return Locale.getDefault().toString();
    }

    public static int getShopVersionCode(Context context) {
        // If the package isn't installed, the exception leaves the field at zero and the lookup
        // repeats on every call; a null PackageInfo instead stores 1, which ends further lookups.
        if (shopVersionCode == 0) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo("com.xiaomi.shop", 0);
                if (packageInfo != null)
                    shopVersionCode = packageInfo.versionCode;
                else
                    shopVersionCode = 1;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return shopVersionCode;
    }

    public static String getSimOperator2(Context context) {
        // "phone" is Context.TELEPHONY_SERVICE; the SIM operator is read fresh each time.
        return ((TelephonyManager)context.getSystemService("phone")).getSimOperator();
    }

    public static String getCloudId(Context context) {
        if (TextUtils.isEmpty(cloudId))
            loadCloudId(context);
        return cloudId;
    }

    public static String getUUID(Context context) {
        if (TextUtils.isEmpty(uuid))
            loadUuid(context);
        return uuid;
    }

    private static void initDisplayMetrics(Context context) {
        // Takes the default display's current metrics, so the cached size reflects the orientation
        // at the first call and is never refreshed.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window"))
                .getDefaultDisplay().getMetrics(localDisplayMetrics);
        screenHeight = localDisplayMetrics.heightPixels;
        screenWidth = localDisplayMetrics.widthPixels;
        screenDensityDpi = localDisplayMetrics.densityDpi;
    }

    private static void loadCloudId(Context context) {
        String str = CloudManager.getDeviceId(context);
        // A null id is stored as empty, so getCloudId never returns null, but it retries the
        // lookup on every call.
        if (TextUtils.isEmpty(str))
            str = "";
        cloudId = str;
    }

    private static void loadUuid(Context context) {
        Uri uri = Uri.parse("content://miui.yellowpage/uuid");
        String[] projection = new String[]{"uuid"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // With no cursor or no row, uuid stays empty and the query runs again next time; a null
        // column value stored here also counts as not loaded.
        if (cursor != null)
            try {
                if (cursor.moveToFirst())
                    uuid = cursor.getString(0);
            } finally {
                cursor.close();
            }
    }
}
