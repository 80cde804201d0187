/*
 * Builds a JSON registration message from build, settings and telephony data, and provides MD5,
 * AES, RSA, Base64 and connectivity helpers. makeCUDataRegMessage checks the access type, collects
 * device and SIM fields, classifies the radio technology, adds the cell location when it is
 * readable and stamps the boot time. It returns null on a bad access type or a JSON error. The AES
 * and RSA helpers catch their errors and return null instead of throwing, so a caller must check
 * the result before passing it to Base64Encode. Every method is static and keeps no state.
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

import com.xiaomi.common.library.CommonConstants;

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

public class Utils {
    public static final String ACCTYPE_WIFI = "WiFi";
    public static final String ACCTYPE_MOBILE = "Mobile";
    
    /**
     * AccType must equal "WiFi" or "Mobile" exactly, case included. Anything else, null too, is
     * logged and returns null before any telephony call.
     */
    public static String makeCUDataRegMessage(Context context, String AccType){
        if (CommonConstants.IS_DEBUG) {
            Log.d(Constants.TAG_DATA, "makeCUDataRegMessage");
        }
        if(!(ACCTYPE_WIFI.equals(AccType)||ACCTYPE_MOBILE.equals(AccType))){
            Log.e(Constants.TAG_DATA, "makeCUDataRegMessage failed! Wrong AccType:"+AccType);
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("Manuf", Build.MANUFACTURER);  
            object.put("Model", Build.MODEL);
            object.put("SWVersion", "MIUI-"+Build.VERSION.INCREMENTAL);
            String hwVersion = Settings.System.getString(
                    context.getContentResolver(), "hardware_version");
            // Sends "MI2_V1" when the system setting is absent.
            object.put("HWVersion", hwVersion == null ? "MI2_V1" : hwVersion);
            object.put("OS", "Android");
            object.put("OSVersion", Build.VERSION.RELEASE);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // These telephony getters can return null, for example with no SIM. JSONObject.put
            // with a null value removes the key, so such fields are left out rather than sent
            // empty.
            object.put("IMEI1", tm.getDeviceId());
            object.put("ICCID1", tm.getSimSerialNumber());
            object.put("IMSI1", tm.getSubscriberId());
            object.put("MSISDN1", tm.getMsisdn());
            object.put("MNC1", tm.getSimOperator());
            
            // sim card network class
            switch (tm.getNetworkType()) {
                // GPRS || EDGE
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    object.put("NCLS1", "GSM");
                    break;
                // 3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    object.put("NCLS1", "WCDMA");
                    break;
               
                default:
                    if (CommonConstants.IS_DEBUG) {
                        Log.d(Constants.TAG_DATA, "Unknown network type:"+tm.getNetworkType());
                    }
                    if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                        object.put("NCLS1", "WCDMA");
                    } else {
                        object.put("NCLS1", "");
                    }
            }

            try {
                // A non-GSM location throws ClassCastException here, and a null location is only
                // logged, so both cases leave out CellID1 and LAC1 altogether. A value of -1 means
                // unknown and is sent as "".
                GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                if (location != null) {
                    if (location.getCid() == -1) {
                        object.put("CellID1", "");
                    } else {
                        object.put("CellID1", String.valueOf(location.getCid()));
                    }
        
                    if (location.getLac() == -1) {
                        object.put("LAC1", "");
                    } else {
                        object.put("LAC1", String.valueOf(location.getLac()));
                    }
                } else {
                    Log.e(Constants.TAG_DATA, "getCellLocation failed, ignore cellid/lac");
                }
            } catch (ClassCastException cce) {
                Log.e(Constants.TAG_DATA, "getCellLocation cast error, ignore cellid/lac");
            }
            object.put("AccType", AccType);
            
            Time time = new Time();
            // Wall-clock time minus time since boot gives the moment the device booted, so "Time"
            // is boot time, not send time. For example, at 12:00:00 with 3,600,000 ms of uptime it
            // gives 11:00:00, formatted in the default time zone.
            time.set(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            object.put("Time", time.format("%Y-%m-%d %H:%M:%S"));
            if (CommonConstants.IS_DEBUG) {
                Log.d(Constants.TAG_DATA, object.toString());
            }
        } catch (JSONException ex) {
            Log.e(Constants.TAG_DATA, "make json message failed:"+ex);
            return null;
        }
        return object.toString();
    }
    
    /**
     * Encode a byte array using Base64.
     * 
     * @param bytes
     *            to encode.
     * @return the String encoded.
     */
    public static String Base64Encode(byte[] bytes) {
    	// DEFAULT flags add a line break every 76 characters and a trailing newline. A null array
    	// throws NullPointerException at bytes.length, which matters when passing an AES or RSA
    	// result.
    	return Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
    }
    
    public static byte[] generateMD5Data(String strMessage){
        byte[] data = null;
        
        try {
            // Produces a 16-byte digest of the UTF-8 bytes. Both checked exceptions are rethrown
            // unchecked because MD5 and UTF-8 are required on the Java platform.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            data = md5.digest(strMessage.getBytes("UTF-8"));
            
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        
        return data;
    }
    
    public static byte[] generateEncryptAESData(byte[] contentData, byte[] keyBase){
        byte[] data = null;
        
        try {
            // The key must be 16, 24 or 32 bytes; another length fails in init with
            // InvalidKeyException, which is caught, and null is returned.
            SecretKeySpec key = new SecretKeySpec(keyBase, "AES");  
            // PKCS5 padding always adds at least one byte, rounding up to whole 16-byte blocks: 20
            // input bytes give 32 and 16 give 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
            cipher.init(Cipher.ENCRYPT_MODE, key);  
            data = cipher.doFinal(contentData);  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (NoSuchPaddingException e){
            e.printStackTrace();
        }catch (InvalidKeyException e){
            e.printStackTrace();
        }catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }catch (BadPaddingException e) {
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * privateKeyMod is a Base64 PKCS#8 RSA key. The final catch-all also covers
     * InvalidKeySpecException and malformed Base64, so every failure yields null.
     */
    public static byte[] generateEncryptRSAData(byte[] contentData, String privateKeyMod) {
        byte[] data = null;
        try {
            PrivateKey privateKey = getPrivateKey(privateKeyMod);
            // PKCS1 padding limits input to the key size in bytes minus 11, for example 117 bytes
            // for a 1024-bit key. Longer content ends in the caught IllegalBlockSizeException and
            // a null result.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);  
            data = cipher.doFinal(contentData);  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (NoSuchPaddingException e){
            e.printStackTrace();
        }catch (InvalidKeyException e){
            e.printStackTrace();
        }catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }catch (BadPaddingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        
        return data;
    }
    
    public static PrivateKey getPrivateKey(String keyString) throws NoSuchAlgorithmException, InvalidKeySpecException{
        // Malformed Base64 throws IllegalArgumentException, which this method passes on to its
        // caller.
        byte[] keyBytes = Base64.decode(keyString, Base64.NO_WRAP);
        
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        
        PrivateKey key = keyFactory.generatePrivate(keySpec);
        
        return key;
    }
    
    public static int getNetworkType(Context context) {
    	final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Returns a ConnectivityManager type such as TYPE_WIFI or TYPE_MOBILE only for a fully
		// CONNECTED active network. No active network, or one still connecting, gives -1.
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED ? networkInfo.getType() : -1;
    }
    
    public static int getRandom5to10() {
        // Math.random() lies in [0,1), so doubling and truncating gives 0 or 1 with equal chance.
        return ((int) (Math.random() * 2)) + 5; // random 5 or 6
    }
    
}
