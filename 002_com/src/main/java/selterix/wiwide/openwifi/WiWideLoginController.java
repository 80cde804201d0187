/*
 * Logs in to the portal for the current access point and asks how many clients are online there,
 * through a PortalAuthenticator. Each request uses session values inherited from OpenWifiSession,
 * joins them with semicolons in a fixed order and signs them with HMAC-SHA1. The signature is then
 * sent along with the same fields.
 */
package selterix.wiwide.openwifi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.portal.auth.HmacUtil;
import com.portal.auth.PortalAuthenticator;

public class WiWideLoginController extends OpenWifiSession {
    private static final String TAG = "WiWideController";
    private PortalAuthenticator authClient = new PortalAuthenticator();

    @Override
    public String getProviderName() {
        return this.mContext.getString(2131493284);
    }

    public WiWideLoginController(Context context, String imei, String apMacAddress) {
        super(context, imei, apMacAddress);
    }

    /**
     * Returns -2 when no phone number is stored and -3 when the device MAC address is empty, in
     * both cases before any request is made; otherwise it returns the authenticator's result code.
     */
    @Override
    public int autoLogin() {
        int loginResult;
        String phoneNum = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNum)) {
            return -2;
        }
        Log.w(TAG, "phonenum: " + phoneNum);
        String userpasswd = getPassword();
        // The timestamp is taken only once, so the retry below sends the same timestamp and
        // signature as the first attempt.
        String timestamp = String.valueOf(getTimestamp());
        String macaddress = getMacAddress();
        if (TextUtils.isEmpty(macaddress)) {
            Log.w(TAG, "autoLogin mac address is empty");
            return -3;
        }
        // The signed fields follow the argument order of authenticate after the leading "1":
        // phone;mac;imei;clientId;password;timestamp.
        String mesgToVerify = phoneNum + ";" + macaddress + ";" + this.mImei + ";" + this.mClientId + ";" + userpasswd + ";" + timestamp;
        String hmacSignature = HmacUtil.hmac("HmacSHA1", mesgToVerify, "testkey");
        Log.w(TAG, "autoLogin start");
        loginResult = this.authClient.authenticate("1", phoneNum, macaddress, this.mImei, this.mClientId, userpasswd, timestamp, hmacSignature);
        Log.w(TAG, "autoLogin return:" + loginResult);
        // A result of 2 triggers a single retry with the same signed request
        if (loginResult == 2) {
            if (TextUtils.isEmpty(phoneNum)) {
                return -2;
            }
            loginResult = this.authClient.authenticate("1", phoneNum, macaddress, this.mImei, this.mClientId, userpasswd, timestamp, hmacSignature);
            Log.w(TAG, "autoLogin return:" + loginResult);
        }
        Log.w(TAG, "device macaddress:" + macaddress);
        Log.w(TAG, "ap macaddress:" + this.mApMacAddress);
        return loginResult;
    }

    /**
     * Signs only the access point MAC and the timestamp, joined as mac;timestamp, and returns
     * whatever getOnlineNum gives back, unchanged.
     */
    @Override
    public int getOnlineClientsNum() {
        String timestamp = getTimestampString();
        String hmacSignature = HmacUtil.hmac("HmacSHA1", this.mApMacAddress + ";" + timestamp, "testkey");
        Log.w(TAG, "getOnlineClientsNum start");
        int ret = this.authClient.getOnlineNum("1", this.mApMacAddress, timestamp, hmacSignature);
        Log.w(TAG, "getOnlineClientsNum return:" + ret);
        return ret;
    }
}
