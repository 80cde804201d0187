/*
 * Fetches an activation code over HTTP. The URL gets a key appended: an MD5 hex digest of either
 * the phone_number or the code parameter value, with a fixed suffix added. The response is then
 * downloaded with Network.downloadXml. The result is null when no network is active or the
 * download throws IOException.
 */
package selterix.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.common.Network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ActivationCodeUtil {
    /**
     * z chooses the phone_number parameter as the key source, and false chooses code.
     */
    public static String fetchActivationCode(Context context, String str, boolean z) {
        if (!isNetworkConnected(context)) {
            return null;
        }
        String key;
        String result = null;
        if (z) {
            key = buildPhoneNumberKey(str);
        } else {
            key = buildCodeKey(str);
        }
        // When the chosen parameter is missing or empty, the key is empty but "&key=" is still
        // appended.
        str = str + "&key=" + key;
        // The query string carries the code, phone number and key, so it is kept out of the log
        String logUrl = str.indexOf('?') >= 0 ? str.substring(0, str.indexOf('?')) : str;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Network.downloadXml(context, new URL(str));
                Log.i("ActivationCode", "curUrl = " + logUrl);
            } catch (IOException e) {
                Log.e("ActivationCode", "error to call url:" + logUrl + " error:" + e.getMessage(), e);
            }
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        return Network.getActiveNetworkType(context) >= 0;
    }

    // MD5 of the decoded phone_number value plus the salt
    public static String buildPhoneNumberKey(String str) {
        int indexOf = str.indexOf("phone_number=");
        if (indexOf < 0) {
            return "";
        }
        // 38 is '&', so the value runs to the next parameter or to the end of the string. For
        // example, "?phone_number=%2B86123&x=1" yields "%2B86123", which decodes to "+86123".
        int indexOf2 = str.indexOf(38, indexOf);
        if (indexOf2 < 0) {
            indexOf2 = str.length();
        }
        // 13 is the length of "phone_number=". An empty value gives no key.
        if (indexOf2 <= indexOf + 13) {
            return "";
        }
        return md5Hex(URLDecoder.decode(str.substring(indexOf + 13, indexOf2)) + "#SALT_PLACEHOLDER");
    }

    // MD5 of the code value plus the salt
    public static String buildCodeKey(String str) {
        int indexOf = str.indexOf("code=");
        if (indexOf < 0) {
            return "";
        }
        int indexOf2 = str.indexOf(38, indexOf);
        if (indexOf2 < 0) {
            indexOf2 = str.length();
        }
        if (indexOf2 <= indexOf + 5) {
            return "";
        }
        // Unlike the phone number, the code value is hashed without URL decoding. The 5 skips
        // "code=".
        return md5Hex(str.substring(indexOf + 5, indexOf2) + "#SALT_PLACEHOLDER");
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(getBytes(str));
            // The format pads to 32 digits because BigInteger drops leading zero bytes of the
            // digest.
            return String.format("%1$032x", new BigInteger(1, instance.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] getBytes(String str) {
        try {
            // UTF-8 is used so the digest does not depend on the platform charset. The fallback
            // uses the default charset.
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str.getBytes();
        }
    }
}
