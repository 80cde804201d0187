/*
 * Sends a report to a stats endpoint. The values map becomes JSON, then UTF-8 bytes, then Base64.
 * It is sent with device fields, the type and a signature. sendLiveReport runs the flow;
 * getDeviceInfo, getBytes and signParams supply its parts. Parameters live in a TreeMap, so the
 * signature input lists keys in sorted order.
 */
package com.xiaomi.xmsf.account.cloud;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.SimpleRequest;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.SimpleRequest.MapContent;

import org.json.JSONObject;

public class LiveReporter {

	/**
     * Sends the given values to the stats service.
     * 
     * @param context
     *            used to read the device info
     * @param type
     *            report type
     * @param values
     *            data to send, sent as a Base64-encoded JSON string
     * @return whether the server answered with status "ok"
     */
    public static boolean sendLiveReport(Context context, String type, Map<String, String> values) {
        if (type == null) {
            throw new IllegalArgumentException("type is not nullable");
        }

        if (values == null) {
            throw new IllegalArgumentException("values is not nullable");
        }

        // An empty map is logged and reported as false without any network call.
        if (values.isEmpty()) {
            Log.w("MiuiLiveReport", "value is empty, live report aborted");
            return false;
        }

        JSONObject jsonObject = new JSONObject(values);

        String value = Base64.encodeToString(getBytes(jsonObject.toString()), Base64.NO_WRAP);

        // signParams walks this sorted map. The s entry is added only after signing, so it is not
        // part of its own input.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.putAll(getDeviceInfo(context));
        params.put("t", type);
        params.put("value", value);
        params.put("s", signParams(params));

        MapContent result = null;
        try {
            // IO, access and authentication exceptions are logged and leave result null, so the
            // method returns false. Other exceptions propagate.
            result = SimpleRequest.getAsMap("http://stats.example/tracks", params, null, true);
        } catch (IOException e) {
            Log.e("MiuiLiveReport", "IO Exception when sending stats data, type: " + type);
        } catch (AccessDeniedException e) {
            Log.e("MiuiLiveReport", "access denied when sending stats data, type: " + type);
        } catch (AuthenticationFailureException e) {
            Log.e("MiuiLiveReport", "auth failed when sending stats data, type: " + type);
        }
        Log.v("MiuiLiveReport", "get response from server: " + result);

        // Success requires the response body's status field to equal "ok" exactly.
        return result != null && "ok".equals(result.getFromBody("status"));
    }

    /**
     * An available device ID is sent hashed through CloudCoder.hashDeviceInfo, and a missing one
     * is sent as an empty string. OS is Build.VERSION.INCREMENTAL. getDeviceId requires the
     * phone-state permission and throws SecurityException without it.
     */
    protected static Map<String, String> getDeviceInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        Map<String, String> deviceInfo = new HashMap<String, String>();

        String deviceId = telephonyManager.getDeviceId();
        deviceInfo.put("DEVICE_ID", TextUtils.isEmpty(deviceId) ? "" : CloudCoder.hashDeviceInfo(deviceId));
        deviceInfo.put("OS", Build.VERSION.INCREMENTAL);
        deviceInfo.put("MODEL", Build.MODEL);
        return deviceInfo;
    }

    /**
     * Java guarantees UTF-8 support, so the platform-default fallback is not expected to run.
     */
    protected static byte[] getBytes(String data) {
        try {
            return data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, then appends & and the key string. It
     * Base64-encodes the UTF-8 bytes, takes the MD5 digest and upper-cases it. Example: {a=1, t=x}
     * starts as "a=1&t=x&" plus the key. Values are not URL-encoded before signing.
     */
    protected static String signParams(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }

            sb.append(p.getKey()).append('=').append(p.getValue());
        }

        String key = "YOUR_SIGNING_KEY";
        sb.append("&").append(key);
        return CloudCoder.getDataMd5Digest(getBytes(Base64.encodeToString(getBytes(sb.toString()), Base64.NO_WRAP)))
                .toUpperCase();
    }

}
