package selterix.wiwide.openwifi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import selterix.wiwide.MiuiWifiService;

/**
 * The login to the portal of one open Wi-Fi access point (by BSSID), run by MiuiWifiService's
 * work thread. Subclasses speak to one provider's portal.
 */
public abstract class OpenWifiSession {
    /** No login has run yet (also what the service reports without a session). */
    public static final int STATE_IDLE = 1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_ONLINE = 3;
    public static final int STATE_FAILED = 4;
    /** The login waits for the user's phone number. */
    public static final int STATE_NEED_PHONE_NUMBER = 5;

    protected final Context mContext;
    protected final String mImei;
    protected final String mApMacAddress;
    protected final String mClientId;
    private String mSsid;
    private Uri mLoginUri;
    private volatile int mState = STATE_IDLE;
    private volatile int mCode;

    public OpenWifiSession(Context context, String imei, String apMacAddress) {
        mContext = context;
        mImei = imei;
        mApMacAddress = apMacAddress;
        mClientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public abstract String getProviderName();

    /** Logs in; the portal's answer: 1 when online, below 0 on an error (-2: no phone number). */
    public abstract int autoLogin();

    public abstract int getOnlineClientsNum();

    /** A session for the access point, or null when open-Wi-Fi login is turned off. */
    public static OpenWifiSession create(Context context, String bssid, String ssid) {
        if (TextUtils.isEmpty(bssid) || !WifiUtils.isOpenWifiEnabled(context)) {
            return null;
        }
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // no device id for this app
        }
        OpenWifiSession session = new WiWideLoginController(context, imei, bssid);
        session.mSsid = ssid;
        return session;
    }

    /** Opens the portal's own login page in a browser. */
    public static void openLoginPage(Context context, Uri uri, String ssid, String bssid) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }

    public static void setPhoneNumberEntered(Context context, boolean entered) {
        PhoneNumberStore.getPrefs(context).edit().putBoolean("phone_number_entered", entered).apply();
    }

    public static boolean isPhoneNumberEntered(Context context) {
        return PhoneNumberStore.getPrefs(context).getBoolean("phone_number_entered", false);
    }

    /**
     * Offers the strongest open network of the last scan, once per access point while Wi-Fi is
     * not connected, through FreeWifiDialog.
     */
    public static void handleScanResults(MiuiWifiService service) {
        if (WifiUtils.isWifiConnected(service) || !WifiUtils.isOpenWifiEnabled(service)) {
            return;
        }
        WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        ScanResult best = null;
        if (results != null) {
            for (ScanResult result : results) {
                if (WifiUtils.getSecurityType(result) == 0 && !TextUtils.isEmpty(result.SSID)
                        && (best == null || result.level > best.level)) {
                    best = result;
                }
            }
        }
        if (best == null || TextUtils.equals(best.BSSID,
                PhoneNumberStore.getPrefs(service).getString("offered_bssid", null))) {
            return;
        }
        PhoneNumberStore.getPrefs(service).edit().putString("offered_bssid", best.BSSID).apply();
        Intent intent = new Intent(service, FreeWifiDialog.class);
        intent.putExtra("wifi_provider", service.getString(R.string.free_wifi_wiwide_provider));
        intent.putExtra("wifi_ssid", best.SSID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    /** Once Wi-Fi is off or disconnected, the next scan may offer the same access point again. */
    public static void onWifiStateChanged(Context context, boolean connected) {
        if (!connected) {
            PhoneNumberStore.getPrefs(context).edit().remove("offered_bssid").apply();
        }
    }

    /**
     * Runs the login and tells the listeners. Without a phone number it asks for one (once) and
     * waits; a failed login opens the portal's page.
     */
    public void processLogin(List<OpenWifiListener> listeners) {
        mState = STATE_IN_PROGRESS;
        int result = autoLogin();
        mCode = result;
        if (result == -2) {
            mState = STATE_NEED_PHONE_NUMBER;
            if (!isPhoneNumberEntered(mContext)) {
                Intent intent = new Intent(mContext, FreeWifiInputPhoneNumDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else if (result == 1) {
            mState = STATE_ONLINE;
        } else {
            mState = STATE_FAILED;
            openLoginPage(mContext, mLoginUri, mSsid, mApMacAddress);
        }
        notifyListeners(listeners);
    }

    public void notifyListeners(List<OpenWifiListener> listeners) {
        for (OpenWifiListener listener : new ArrayList<OpenWifiListener>(listeners)) {
            listener.onOpenWifiStateChanged(this);
        }
    }

    public String getBssid() {
        return mApMacAddress;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setLoginUri(Uri uri) {
        mLoginUri = uri;
    }

    /** Online or failed: a waiting session (no phone number yet) runs again when notified. */
    public boolean isFinished() {
        return mState == STATE_ONLINE || mState == STATE_FAILED;
    }

    public boolean isInProgress() {
        return mState == STATE_IN_PROGRESS;
    }

    public int getState() {
        return mState;
    }

    public int getCode() {
        return mCode;
    }

    protected String getPhoneNumber() {
        return PhoneNumberStore.getPhoneNumber(mContext);
    }

    /** The portals log in by phone number alone. */
    protected String getPassword() {
        return "";
    }

    /** Seconds since the epoch, as the portal signs them. */
    protected long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    protected String getTimestampString() {
        return String.valueOf(getTimestamp());
    }

    /** This device's Wi-Fi MAC address, or null. */
    protected String getMacAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
