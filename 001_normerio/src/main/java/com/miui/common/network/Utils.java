/*
 * Sends HTTP requests through Network after checking connectivity, and signs request parameters.
 * getKeyFromParams sorts parameters by name, joins them as name=value pairs, appends the salt
 * parts, Base64-encodes the UTF-8 bytes and returns the MD5 of that text as 32 uppercase hex
 * digits. doHttpPost puts that signature in the URL as s, doGet adds it as an s query parameter
 * after the sorted parameters, and doGetLite sends parameters unsigned. All three return ""
 * without a network, null for an empty URL, and rethrow any IOException after logging it.
 */
package com.miui.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.miui.common.Base64Coder;
import com.miui.common.Network;
import com.xiaomi.common.library.CommonConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

public class Utils {

    public static final String LOG_TAG = "common.network";
    
    public static final String USER_AGENT = "mihome_android";
    
    public static final String SALT = "SALT_PART_1-SALT_PART_2-SALT_PART_3";
    public static final String SALT_P1 = "SALT_PART_1-";
    public static final String SALT_P2 = "SALT_PART_2-";
    public static final String SALT_P3 = "SALT_PART_3";

    public static String doHttpPost(
            final Context context,
            final String url,
            final List<NameValuePair> params)
            throws IOException {
        String result = null;
        // No request is made here, and "" lets callers tell this case apart from the null returned
        // for an empty URL.
        if (!hasNetwork(context)) {
            Log.e(LOG_TAG, "没有网络，不进行http连接");
            return "";
        }
        // Signing sorts params in place, so the caller's list is reordered before it is handed to
        // Network.doHttpPost.
        final String key = getKeyFromParams(params);
        String curUrl = url;
        IOException lastException = null;
        if (!TextUtils.isEmpty(curUrl)) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(curUrl);
                sb.append("?");
                sb.append("s=");
                // The signature travels in the query string, while the parameters are passed to
                // Network.doHttpPost separately.
                sb.append(key);

                result = Network.doHttpPost(context, 
                        sb.toString(), 
                        params,
                        null, 
                        USER_AGENT,
                        null);
                if (CommonConstants.IS_DEBUG) {
                    Log.i(LOG_TAG, "http post to  params=" + params + " result=" + result);
                }
                lastException = null;
            } catch (IOException e) {
                Log.e(LOG_TAG, "error to call url:" + curUrl + " error:" + e.getMessage(), e);
                lastException = e;
            }
        }
        // The exception is held and rethrown after the try block so the failure is first logged
        // together with the URL.
        if (lastException != null) {
            throw lastException;
        }
        return result;
    }

    public static String doGet(final Uri url, final List<NameValuePair> params, Context context)
            throws MalformedURLException, IOException {
        String result = null;

        if (!hasNetwork(context)) {
            Log.e(LOG_TAG, "没有网络，不进行http连接");
            return "";
        }

        // the signature is only appended when there are parameters
        final String key = params != null ? getKeyFromParams(params) : null;
        String curUrl = url.toString();
        IOException lastException = null;
        if (!TextUtils.isEmpty(curUrl)) {
            try {
                // A non-null but empty list still has a key computed above, yet this branch sends
                // the plain URL with no s parameter.
                if (params != null && params.size() != 0) {
                    Uri.Builder builder = url.buildUpon();

                    // params was already sorted by getKeyFromParams, so query parameters appear in
                    // name order, the same order used to build the signature.
                    for (NameValuePair param : params) {
                        builder.appendQueryParameter(param.getName(), param.getValue());
                    }
                    builder.appendQueryParameter("s", key);

                    curUrl = builder.build().toString();
                    result = Network.downloadXml(context, new URL(curUrl), true, USER_AGENT, "UTF-8",
                            null);
                } else {
                    result = Network.downloadXml(context, new URL(curUrl));
                }
                
                Log.i(LOG_TAG, "curUrl = " + curUrl);
                if (CommonConstants.IS_DEBUG) {
                    Log.i(LOG_TAG, "http get from  params=" + params + " result=" + result);
                    Log.i(LOG_TAG, "url = " + curUrl);
                }

                lastException = null;
            } catch (IOException e) {
                Log.e(LOG_TAG, "error to call url:" + curUrl + " error:" + e.getMessage(), e);
                lastException = e;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return result;
    }

    public static String getKeyFromParams(List<NameValuePair> params) {
        // Sorts the caller's list in place with String.compareTo, which is case-sensitive, so "B"
        // sorts before "a"; equal names keep their relative order because Collections.sort is
        // stable.
        Collections.sort(params, new Comparator<NameValuePair>() {

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair nvp : params) {
            if (!isFirst) {
                sb.append("&");
            }
            // Example: params b=2 and a=1 give "a=1&b=2", then "&" and the salt parts follow; an
            // empty list gives just "&" and the salt parts. Values go in raw, without URL
            // encoding.
            sb.append(nvp.getName()).append("=").append(nvp.getValue());
            isFirst = false;
        }

        sb.append("&");

        sb.append(SALT_P1);
        sb.append(SALT_P2);
        sb.append(SALT_P3);

        String key = sb.toString();
        byte[] keyBytes = getBytes(key);
        // The MD5 is taken of this Base64 string, not of the joined text itself.
        final String result = new String(Base64Coder.encode(keyBytes));
        return getMd5Digest(result);
    }

    public static String doGetLite(final Uri url, final List<NameValuePair> params, Context context)
            throws MalformedURLException, IOException {
        String result = null;

        if (!hasNetwork(context)) {
            Log.e(LOG_TAG, "没有网络，不进行http连接");
            return "";
        }

        String curUrl = url.toString();
        IOException lastException = null;
        if (!TextUtils.isEmpty(curUrl)) {
            try {
                // Same flow as doGet, but no s parameter is added and params keep the caller's
                // order because nothing sorts them.
                if (params != null && params.size() != 0) {
                    Uri.Builder builder = url.buildUpon();

                    for (NameValuePair param : params) {
                        builder.appendQueryParameter(param.getName(), param.getValue());
                    }

                    curUrl = builder.build().toString();
                    result = Network.downloadXml(context, new URL(curUrl), true, USER_AGENT, "UTF-8",
                            null);
                } else {
                    result = Network.downloadXml(context, new URL(curUrl));
                }
                
                Log.i(LOG_TAG, "curUrl = " + curUrl);
                if (CommonConstants.IS_DEBUG) {
                    Log.i(LOG_TAG, "http get from  params=" + params + " result=" + result);
                    Log.i(LOG_TAG, "url = " + curUrl);
                }

                lastException = null;
            } catch (IOException e) {
                Log.e(LOG_TAG, "error to call url:" + curUrl + " error:" + e.getMessage(), e);
                lastException = e;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return result;
    }
    
    /**
     * 判断是否有网络
     */
    public static boolean hasNetwork(Context context) {
        // Any non-negative type from Network.getActiveNetworkType counts as connected; a negative
        // one means no network.
        return Network.getActiveNetworkType(context) >= 0;
    }
    
    public static byte[] getBytes(String key) {
        byte[] bs;
        try {
            bs = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this default-charset fallback is
            // not expected to run.
            bs = key.getBytes();
        }
        return bs;
    }
    
    public static String getMd5Digest(String pInput) {
        try {
            MessageDigest lDigest;
            lDigest = MessageDigest.getInstance("MD5");
            lDigest.update(getBytes(pInput));
            // Sign 1 makes the 16 digest bytes a positive number, and %032X pads with leading
            // zeros, so a digest starting with byte 0x0A still yields 32 uppercase digits
            // beginning "0A".
            BigInteger lHashInt = new BigInteger(1, lDigest.digest());
            return String.format("%1$032X", lHashInt);
        } catch (NoSuchAlgorithmException lException) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this failure is
            // rethrown unchecked.
            throw new RuntimeException(lException);
        }
    }
}
