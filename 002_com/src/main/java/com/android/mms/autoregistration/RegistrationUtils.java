/*
 * Static helpers for registration: building a JSON registration message from build, SIM, network
 * and cell data, Base64 and MD5 helpers, AES and RSA encryption of byte arrays, a
 * connected-network check and a random interval. The helpers share no state. The encryption
 * helpers print and swallow failures and return null, so callers must check for null. rsaEncrypt
 * decodes its key through getPrivateKey on every call.
 */
package com.android.mms.autoregistration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationUtils {

    /**
     * Returns the message as JSON text. It returns null when accType is neither "WiFi" nor
     * "Mobile" (case-sensitive), or when a JSON put fails.
     */
    public static String buildCuDataRegMessage(Context context, String accType) {
        Log.d("HttpAutoRegistration", "makeCUDataRegMessage");
        String result = null;
        if ("WiFi".equals(accType) || "Mobile".equals(accType)) {
            JSONObject json = new JSONObject();
            try {
                json.put("Manuf", Build.MANUFACTURER);
                json.put("Model", Build.MODEL);
                json.put("SWVersion", "MIUI-" + Build.VERSION.INCREMENTAL);
                String hw_version = Settings.System.getString(context.getContentResolver(),
                        "hardware_version");
                // A fixed fallback keeps HWVersion present when the system setting is missing.
                if (hw_version == null) {
                    hw_version = "MI2_V1";
                }
                json.put("HWVersion", hw_version);
                json.put("OS", "Android");
                json.put("OSVersion", android.os.Build.VERSION.RELEASE);
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The telephony getters can return null, for example with no SIM. JSONObject.put
                // with a null value removes the key, so such fields are absent from the message
                // instead of being sent as null.
                json.put("IMEI1", tm.getDeviceId());
                json.put("ICCID1", tm.getSimSerialNumber());
                json.put("IMSI1", tm.getSubscriberId());
                json.put("MSISDN1", tm.getMsisdn());
                json.put("MNC1", tm.getSimOperator());
                // GPRS and EDGE map to GSM, and UMTS and the HSPA family map to WCDMA. Every other
                // type falls to the default branch.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        json.put("NCLS1", "GSM");
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        json.put("NCLS1", "WCDMA");
                        break;
                    default:
                        Log.d("HttpAutoRegistration", "Unknown network type:" +
                                tm.getNetworkType());
                        // For an unrecognised type, a ready SIM still reports WCDMA; otherwise the
                        // field is sent as an empty string.
                        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                            json.put("NCLS1", "WCDMA");
                        } else {
                            json.put("NCLS1", "");
                        }
                        break;
                }
                try {
                    // The cast throws on any non-GSM cell location. The catch below then just
                    // leaves out the cell ID and LAC fields.
                    GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
                    if (loc != null) {
                        // -1 means an unknown value, and it is sent as an empty string rather than
                        // "-1".
                        if (loc.getCid() == -1) {
                            json.put("CellID1", "");
                        } else {
                            json.put("CellID1", String.valueOf(loc.getCid()));
                        }
                        if (loc.getLac() == -1) {
                            json.put("LAC1", "");
                        } else {
                            json.put("LAC1", String.valueOf(loc.getLac()));
                        }
                    } else {
                        Log.e("HttpAutoRegistration",
                                "getCellLocation failed, ignore cellid/lac");
                    }
                } catch (ClassCastException e) {
                    Log.e("HttpAutoRegistration",
                            "getCellLocation cast error, ignore cellid/lac");
                }
                json.put("AccType", accType);
                Time timestamp = new Time();
                // Subtracting the time since boot from wall-clock time gives the moment of boot.
                // For example, now 10:00:00 with 3,600,000 ms elapsed gives 09:00:00, so Time is
                // the boot time, not the build time, formatted in the local time zone.
                timestamp.set(System.currentTimeMillis() - SystemClock.elapsedRealtime());
                String time = timestamp.format("%Y-%m-%d %H:%M:%S");
                json.put("Time", time);
                Log.d("HttpAutoRegistration", json.toString());
            } catch (JSONException e) {
                Log.e("HttpAutoRegistration", "make json message failed:" + e);
                return null;
            }
            result = json.toString();
        } else {
            Log.e("HttpAutoRegistration", "makeCUDataRegMessage failed! Wrong AccType:" + accType);
        }
        return result;
    }

    /**
     * Encode bytes to Base64.
     */
    public static String encodeBase64(byte[] input) {
        // Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters and adds a trailing
        // newline.
        return Base64.encodeToString(input, 0, input.length, 0);
    }

    /**
     * Compute MD5 hash of a string.
     */
    public static byte[] md5(String input) {
        try {
            // The digest is always 16 bytes. It is computed over the UTF-8 bytes of the input, so
            // non-ASCII text hashes by its UTF-8 encoding.
            return MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both failures are rethrown as unchecked because every Java platform must provide MD5
            // and UTF-8.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public static byte[] aesEncrypt(byte[] rData, byte[] secKey) {
        byte[] eData = null;
        try {
            // AES needs a key of 16, 24 or 32 bytes. Any other length fails at init with
            // InvalidKeyException, and the method returns null.
            SecretKeySpec secretKey = new SecretKeySpec(secKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 output bytes and
            // 32 input bytes give 48.
            eData = cipher.doFinal(rData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return eData;
    }

    /**
     * Any failure, including a malformed Base64 key or a bad key spec, is caught by the final
     * catch and yields null.
     */
    public static byte[] rsaEncrypt(byte[] rData, String key) {
        byte[] newEncryptedData = null;
        try {
            PrivateKey privatekey = getPrivateKey(key);
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, privatekey);
            // PKCS#1 v1.5 padding limits the input to the modulus size minus 11 bytes, for example
            // 117 bytes for a 1024-bit key. Longer input throws IllegalBlockSizeException, which
            // is caught below.
            newEncryptedData = rsaCipher.doFinal(rData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newEncryptedData;
    }

    /*
     * 从字符串中加载私钥，加载时使用的是PKCS8EncodedKeySpec（PKCS#8编码的Key指令）。
     */
    public static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The key must be unwrapped Base64 of PKCS#8 bytes. A spec that does not parse throws
        // InvalidKeySpecException to the caller.
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network only when it is fully
     * connected. When no network is active or it is still connecting, the result is -1.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager connectivityService = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityService.getActiveNetworkInfo();
        if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
            return network.getType();
        }
        return -1;
    }

    // Returns 5 or 6 at random.
    public static int randomInterval() {
        // Math.random() lies in [0, 1), so times 2 lies in [0, 2), and the int cast gives 0 or 1
        // with equal chance.
        int interval = 5 + (int)(Math.random() * 2);
        return interval;
    }
}
