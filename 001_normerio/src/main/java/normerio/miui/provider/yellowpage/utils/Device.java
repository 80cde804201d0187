/*
 * Gathers device facts for callers that pass a Context: screen size and density, locale, carrier
 * code, the version of an installed shop app, a device id, a UUID read from a content provider,
 * and a non-loopback IP address. Screen metrics, shop version, device id and UUID are cached in
 * static fields. Zero or empty means "not read yet", so a read that leaves a field at zero or
 * empty is tried again on the next call. One helper fills all three screen fields, so the first
 * call to any screen getter fills them all.
 */
package normerio.miui.provider.yellowpage.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import normerio.miui.net.CloudManager;

public class Device {

    private static final String TAG = "device";
    private static int sMiShopVersionCode;
    private static int sDisplayHeight;
    private static int sDispalyWidth;
    private static int sDisplayDensity;
    private static String sUUID = "";
    private static String sIMEI = "";

    public static int getDisplayWidth(final Context context) {

        if (0 == sDispalyWidth) {
            acquireScreenAttr(context);
        }
        return sDispalyWidth;
    }

    public static int getDisplayHeight(final Context context) {

        if (0 == sDisplayHeight) {
            acquireScreenAttr(context);
        }
        return sDisplayHeight;
    }

    public static int getDisplayDensity(final Context context) {

        if (0 == sDisplayDensity) {
            acquireScreenAttr(context);
        }
        return sDisplayDensity;
    }

    public static String getCountry(final Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(final Context context) {
        return Locale.getDefault().toString();
    }

    public static int getMiShopVersion(final Context context) {

        // If the package is absent, the exception leaves the field at zero and the lookup repeats
        // on later calls. If getPackageInfo returns null instead, 1 is cached and no retry
        // follows.
        if (0 == sMiShopVersionCode) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkgInfo;
            try {
                pkgInfo = packageManager.getPackageInfo("com.xiaomi.shop", 0);
                if (null != pkgInfo) {
                    sMiShopVersionCode = pkgInfo.versionCode;
                } else {
                    sMiShopVersionCode = 1;
                }

            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }
        }

        return sMiShopVersionCode;
    }

    /**
     * Return SIM corresponding Network Operator or Network Operator
     * 
     * @param context
     * @return networkOperator
     */
    public static String getCarrier(final Context context) {

        final TelephonyManager telManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code (MCC+MNC) is empty when no SIM is readable. In that case the
        // registered network's operator code is used, and that may be empty too.
        String simOpCode = telManager.getSimOperator();
        if (TextUtils.isEmpty(simOpCode)) {
            simOpCode = telManager.getNetworkOperator();
        }
        return simOpCode;
    }

    public static String getIMEI(final Context context) {
        if (TextUtils.isEmpty(sIMEI)) {
            acquireIMEI(context);
        }

        return sIMEI;
    }

    public static String getUUID(final Context context) {

        if (TextUtils.isEmpty(sUUID)) {
            acquireUUID(context);
        }

        return sUUID;
    }

    private static void acquireScreenAttr(final Context context) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills dm in place, so the fields are only read after this call.
        wm.getDefaultDisplay().getMetrics(dm);

        sDisplayHeight = dm.heightPixels;
        sDispalyWidth = dm.widthPixels;
        sDisplayDensity = dm.densityDpi;
    }

    private static void acquireIMEI(final Context context) {
        String deviceId = CloudManager.getDeviceId(context);
        // A null id is stored as "" so the cache never holds null. Because "" still counts as
        // empty, getIMEI asks CloudManager again each time until an id appears.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }

        sIMEI = deviceId;
    }

    private static void acquireUUID(final Context context) {

        final Uri uuidUri = Uri.parse("content://miui.yellowpage/uuid");
        final String[] uuidProjection = new String[] {
            "uuid"
        };
        // Only the first column of the first row is read. A null cursor or an empty result leaves
        // sUUID unchanged, so getUUID queries again next time.
        final Cursor uuidCursor =
            context.getContentResolver().query(uuidUri,
                uuidProjection, null,
                null, null);
        if (null != uuidCursor) {
            try {
                if (uuidCursor.moveToFirst()) {
                    // A null value here still passes TextUtils.isEmpty in getUUID, so it is
                    // retried and not treated as cached.
                    sUUID = uuidCursor.getString(0);
                }
            } finally {
                // Closing in finally releases the cursor even if moveToFirst or getString throws.
                uuidCursor.close();
            }
        }
    }

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * one that is not loopback. That address may be IPv6 or link-local. Returns null when no such
     * address exists or enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }
}
