/*
 * Holds the billing server endpoints and small helpers shared by the payment code. A static
 * initializer picks the base URL and service id once per process, from the staging flag or the
 * payment.server.base system property, and builds every URL field from that base. The URL fields
 * are public and non-final, so they keep those values unless other code reassigns them. The
 * remaining methods are stateless helpers for connectivity, cent-based amount formatting, the soft
 * keyboard, preference access through PaymentPrefs and the launcher badge broadcast.
 */
package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.xmsf.payment.MessageReceiver;
import com.xiaomi.xmsf.payment.PaymentPrefs;

import java.io.File;

public class PaymentUtils {
    /**
     * Staging is on when the build constant says so or when the marker file exists on the device,
     * so a device can be switched without a rebuild; the check runs once, at class load.
     */
    public static final boolean DEBUG = CommonConstants.IS_STAGING || new File("/data/system/server_staging").exists();

    public static String BASE_URL;
    public static String SERVICE_ID;

    public static String URL_CHECK_AUTH;
    public static String URL_DEVICE;
    public static String URL_GET_BALANCE;

    public static String URL_RECHARGE_ALIPAY;
    public static String URL_RECHARGE_ALIPAY_APK;
    public static String URL_RECHARGE_RESULT;
    public static String URL_RECHARGE_SHENZHOUFU;
    public static String URL_RECHARGE_TENPAY_APK;
    public static String URL_RECHARGE_TENPAY_WAP;
    public static String URL_RECHARGE_PAY;

    public static String URL_CHECK_PAYMENT;
    public static String URL_DO_PAY;

    public static String URL_MARKETS;
    public static String URL_RECORD_RECHARGE;
    public static String URL_RECORD_TRADE;
    public static String URL_VOUCHER_CODE_CHARGE;

    public static String URL_GIFTCARD;


    static {
        if (DEBUG) {
            BASE_URL = "http://staging.billapi.example/";
            SERVICE_ID = "sbillcenter_tmp";
        } else {
            // "payment.server.base" points a run at a billing server of its own.
            BASE_URL = System.getProperty("payment.server.base", "https://billapi.example/");
            SERVICE_ID = "billcenter";

        }

        // Each endpoint is the base plus a relative path with no leading slash, so a base given
        // through the system property needs its trailing '/'.
        URL_CHECK_AUTH = BASE_URL + "thd/checkAuth";
        URL_DEVICE = BASE_URL + "device";
        URL_GET_BALANCE = BASE_URL + "getBalance";

        URL_CHECK_PAYMENT = BASE_URL + "thd/checkPayment";
        URL_DO_PAY = BASE_URL + "thd/doPay";

        URL_MARKETS = BASE_URL + "markets";
        URL_RECORD_RECHARGE = BASE_URL + "record/recharge";
        URL_RECORD_TRADE = BASE_URL + "record/trade";
        URL_VOUCHER_CODE_CHARGE = BASE_URL + "voucher/codeCharge";
        URL_RECHARGE_PAY = BASE_URL + "recharge/pay";

        URL_RECHARGE_ALIPAY = BASE_URL + "recharge/alipay";
        URL_RECHARGE_ALIPAY_APK = BASE_URL + "recharge/alipayapk";
        URL_RECHARGE_TENPAY_WAP = BASE_URL + "recharge/tenpaywap";
        URL_RECHARGE_TENPAY_APK = BASE_URL + "recharge/tenpayapk";
        URL_RECHARGE_SHENZHOUFU = BASE_URL + "recharge/shenzhoufu";
        URL_RECHARGE_RESULT = BASE_URL + "recharge/result";

        URL_GIFTCARD = BASE_URL + "giftcard";


    }

    /**
     * Returns false when there is no active network (null info); a network that is still
     * connecting counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Amounts are in hundredths and use as few decimals as needed: 1200 gives "12", 1250 gives
     * "12.5" and 1234 gives "12.34". String.format uses the default locale, so the decimal
     * separator may not be '.'.
     */
    public static String formatAmount(long amount) {
        if (amount % 100 == 0) {
            return String.format("%d", amount / 100);
        } else if (amount % 10 == 0) {
            return String.format("%.1f", amount / 100.0);
        } else {
            return String.format("%.2f", amount / 100.0);
        }
    }

    /**
     * Always two decimals: 5 gives "0.05" and 1200 gives "12.00".
     */
    public static String formatAmountTwoDecimals(long amount) {
        return String.format("%.2f", amount / 100.0);
    }

    public static void hideSoftInput(Context context, View view) {
        // A null view is ignored, because its window token is what identifies the window whose
        // keyboard is hidden.
        if (view != null) {
            InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PaymentPrefs.getPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    public static boolean isUploadAllowed(Context context) {
        // Usage logs go out only after the user has agreed to the license.
        return PaymentPrefs.getPreferences(context).getBoolean("key_user_confirm", false);
    }

    /**
     * Reads from the same PaymentPrefs file that setLongPreference writes.
     */
    public static long getLongPreference(Context context, String key, long defaultValue) {
        SharedPreferences pref = PaymentPrefs.getPreferences(context);
        return pref.getLong(key, defaultValue);
    }

    public static void setLongPreference(Context context, String key, long value) {
        SharedPreferences.Editor editor = PaymentPrefs.getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void updateAppBadge(Context context, int count) {
        // A count of zero or less is sent as empty text; the component names this package's
        // MessageReceiver in the form "package/class".
        String countStr = count > 0 ? String.valueOf(count) : "";

        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        intent.putExtra("android.intent.extra.update_application_message_text", countStr);
        final String componentStr = context.getPackageName() + "/" + MessageReceiver.class.getName();
        intent.putExtra("android.intent.extra.update_application_component_name", componentStr);
        context.sendBroadcast(intent);
    }
}
