package com.miui.mihome.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.miui.mihome.common.stat.StatUtils;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The install channel of this build and the device facts sent with requests, and the tracking
 * records (preset apps, daily activity, dual-SIM adaptation, sync column faults), kept locally
 * through StatUtils.
 */
public class TrackingUtils {
    public static final String SYNC_SMS_COLUMN_KEY_OPERTYPE = "sync_sms_column_key";
    public static final String SYNC_SMS_COLUMN_VALUE_OPERTYPE = "sync_sms_column_value";
    private static final String PREFS = "tracking";

    /** The "channel" meta-data of the application, "default" when it has none. */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "default";
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getMd5Digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String doGetLite(Uri uri, List<NameValuePair> params, Context context) throws IOException {
        return StatUtils.httpGet(uri, params, context);
    }

    public static void recordPresetApp(Context context, String packageName, String event) {
        StatUtils.recordEvent(context, packageName, event);
    }

    /** Records the launcher's activity once a day. */
    public static void startActiveRecordIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long day = System.currentTimeMillis() / 86400000L;
        if (prefs.getLong("active_day", -1) != day) {
            prefs.edit().putLong("active_day", day).apply();
            StatUtils.recordEvent(context, context.getPackageName(), "active");
        }
    }

    public static void startDualSimAdaptedRecord(Context context) {
        StatUtils.recordEvent(context, Build.MODEL, "dual_sim_adapted");
    }

    public static void recordIntValue(Context context, String key, int value, String type) {
        StatUtils.recordEvent(context, key + "=" + value, type);
    }

    public static void recordStringValue(Context context, String value, String type) {
        StatUtils.recordEvent(context, value, type);
    }
}
