/*
 * Gathers build, SIM, identifier, display and package details into public static fields in one
 * init pass, which Tracker runs each time it is created. The fields hold null or their initial
 * values until init runs, and each call overwrites them for the whole process. getLanguage and
 * getCountry do not use these fields; they read the default locale on every call. No step catches
 * exceptions from the system services it calls, so a failure stops init and leaves the later
 * fields as they were.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import com.xiaomi.xmsf.payment.data.Coder;

import java.util.Locale;

public class DeviceInfo {
    public static String PLATFORM = "Android";
    public static String PACKAGE;
    public static String BRAND;
    public static String IMEI;
    public static String imeiMd5;
    public static String IMSI;
    public static String DEVICE;
    public static String MODEL;
    public static String MANUFACTURER;
    public static String platformName;
    public static String release;
    public static int sdkInt;
    public static String carrierName;
    public static String simOperator;
    public static String simSerial;
    public static String ANDROID_ID;
    public static String PRODUCT;
    public static String buildIncremental;
    public static String buildType;
    public static String macAddress;
    public static String miuiVersion;
    /**
     * Nothing in this class assigns the two channel fields, so they stay empty strings unless
     * other code sets them.
     */
    public static String apkChannel = "";
    public static String romChannel = "";
    public static String resolution;
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    public static int screenLayout;

    /**
     * The steps do not use each other's results, but they run in this order. If initSimInfo
     * throws, for example, identifiers, display info, the package name and the SIM serial are not
     * refreshed by this call.
     */
    public static void init(Context context) {
        initBuildInfo(context);
        initPlaceholder(context);
        initSimInfo(context);
        initIdentifiers(context);
        initDisplayInfo(context);
        initPackageName(context);
        initSimSerial(context);
    }

    private static void initBuildInfo(Context context) {
        MODEL = Build.MODEL;
        DEVICE = Build.DEVICE;
        PRODUCT = Build.PRODUCT;
        MANUFACTURER = Build.MANUFACTURER;
        BRAND = Build.BRAND;
        buildType = Build.TYPE;
        buildIncremental = Build.VERSION.INCREMENTAL;
        release = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        // PLATFORM stays "Android" either way; only platformName reflects the isMiui check.
        platformName = isMiui(context) ? "MIUI" : "Android";
    }

    private static void initPlaceholder(Context context) {
        // miuiVersion is reset to an empty string on every init.
        miuiVersion = "";
    }

    private static void initSimInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a ready SIM, both fields get empty strings, so readers never see null here.
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            simOperator = "";
            carrierName = "";
        } else {
            simOperator = telephonyManager.getSimOperator();
            MiuiSpnOverride instance = MiuiSpnOverride.getInstance();
            // The comparison uses the numeric code returned by MiuiSpnOverride, not the raw
            // simOperator. A code that matches none of the three branches leaves carrierName
            // empty. Tracker logs simOperator, not carrierName.
            String equivalentOperatorNumeric = instance.getEquivalentOperatorNumeric(simOperator);
            if ("46000".equals(equivalentOperatorNumeric)) {
                carrierName = "CMCC";
            } else if ("46001".equals(equivalentOperatorNumeric)) {
                carrierName = "UNICOM";
            } else if ("46003".equals(equivalentOperatorNumeric)) {
                carrierName = "TELCOM";
            } else {
                carrierName = "";
            }
        }
    }

    private static void initIdentifiers(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            // A null or empty IMEI sets both fields to "", so imeiMd5 is never null after this
            // step. Tracker logs only the MD5 form.
            IMEI = imeiMd5 = "";
        } else {
            IMEI = imei;
            imeiMd5 = Coder.encodeMD5(imei);
        }

        String imsi = tm.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            IMSI = "";
        } else {
            IMSI = imsi;
        }

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        macAddress = info.getMacAddress();

        // Unlike IMEI and IMSI, the Android ID is stored exactly as returned, with no empty check.
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    private static void initDisplayInfo(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Height comes first: a display 1920 pixels tall and 1080 wide gives "1920*1080".
        resolution = (new StringBuilder(screenHeight + "")).append("*").append(screenWidth).toString();
        densityDpi = displayMetrics.densityDpi;
        Configuration configuration = context.getResources().getConfiguration();
        // The mask keeps only the screen-size bits of screenLayout and drops the other layout
        // flags.
        screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    private static void initPackageName(Context context) {
        PACKAGE = context.getPackageName();
    }

    private static void initSimSerial(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serial = telephonyManager.getSimSerialNumber();
        if (TextUtils.isEmpty(serial)) simSerial = "";
        else simSerial = serial;
    }

    /**
     * Read on each call, so a locale change made after init is still reflected.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    // Treated as MIUI when the cloud service package is installed as a system app.
    private static boolean isMiui(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.miui.cloudservice", 0);
            return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as not MIUI; the exception is only printed.
            e.printStackTrace();
            return false;
        }
    }
}
