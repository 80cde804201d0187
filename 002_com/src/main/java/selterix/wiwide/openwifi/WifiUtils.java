/*
 * Static helpers for Wi-Fi state, the open-Wi-Fi preference, SSID quoting, security classification
 * of scan results and phone-number checks. They keep no state. The methods that take a Context
 * look up system services or preferences on each call.
 */
package selterix.wiwide.openwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiUtils {
    /**
     * Checks the network of type ConnectivityManager.TYPE_WIFI (1); if there is no NetworkInfo, it
     * counts as not connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = cm.getNetworkInfo(1);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The result says only whether the Wi-Fi radio is on, not whether a network is connected.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService("wifi");
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null) {
            info.getIpAddress();
        }
        return mWifiManager.isWifiEnabled();
    }

    /** Whether open Wi-Fi networks are offered and logged in to ("open_wifi_enabled", on by default). */
    public static boolean isOpenWifiEnabled(Context context) {
        return PhoneNumberStore.getPrefs(context).getBoolean("open_wifi_enabled", true);
    }

    /**
     * Strips one pair of surrounding quotes, so "Home" in quotes becomes Home; a lone quote or
     * text that is not quoted is returned as it is.
     */
    public static String removeDoubleQuotes(String string) {
        int length = string.length();
        if (length <= 1 || string.charAt(0) != '\"' || string.charAt(length - 1) != '\"') {
            return string;
        }
        return string.substring(1, length - 1);
    }

    public static String quote(String s) {
        return "\"" + s + "\"";
    }

    // 0 = open, 1 = WEP, 2 = PSK, 3 = EAP, 4 = WAPI PSK, 5 = WAPI certificate
    public static int getSecurityType(ScanResult result) {
        // The first matching substring decides. WAPI is tested first because WAPI-PSK also
        // contains PSK, and WEP is tested before PSK, so [WPA2-PSK-CCMP] gives 2.
        if (result.capabilities.contains("WAPI-KEY") || result.capabilities.contains("WAPI-PSK")) {
            return 4;
        }
        if (result.capabilities.contains("WAPI-CERT")) {
            return 5;
        }
        if (result.capabilities.contains("WEP")) {
            return 1;
        }
        if (result.capabilities.contains("PSK")) {
            return 2;
        }
        if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Accepts exactly eleven digits starting with 1. A ten-digit string, a leading + or spaces
     * fail, and null or empty input returns false.
     */
    public static boolean isPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(phoneNum);
        return m.find();
    }
}
