/*
 * Sends HTTPS POST and GET requests and returns the response body as a UTF-8 string. Both methods
 * handle the reply the same way: status 200 returns the body read by readStream, and any other
 * status reads the error stream and throws WeiboErrorException carrying its error_code. An
 * IOException, or an error body that is not JSON, ends in a null return. POST puts the forms map
 * URL-encoded in the body via encodeFormParams, while GET appends it to the URL via
 * buildQueryString.
 */
package com.android.contacts.weibo;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Callers see three outcomes: a body string, null for a network or parse failure, or
     * WeiboErrorException for a server error code.
     */
    public static String post(String url, Map<String, String> headers, Map<String, String> forms) throws WeiboErrorException {
        try {
            // Encoded up front so that Content-Length can be set to the exact byte count.
            byte[] postData = encodeFormParams(forms).getBytes("UTF-8");
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Only connecting is limited to 2000 ms; reading uses the connection's default.
            conn.setConnectTimeout(2000);
            for (String key : headers.keySet()) {
                conn.addRequestProperty(key, headers.get(key));
            }
            conn.addRequestProperty("Content-Length", String.valueOf(postData.length));
            OutputStream os = null;
            try {
                os = conn.getOutputStream();
                os.write(postData);
                os.flush();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            InputStream input = null;
            try {
                // getResponseCode waits for the status. Only exactly 200 counts as success, so
                // other 2xx codes take the error path.
                if (conn.getResponseCode() == 200) {
                    input = conn.getInputStream();
                    return readStream(input);
                }
                // Non-200 responses carry a JSON body with the server's error code
                input = conn.getErrorStream();
                String string = readStream(input);
                Log.w("WeiboHttp", "Response error: " + string);
                // A body that is not JSON or lacks error_code throws JSONException, which is
                // caught below, so the method returns null instead of throwing.
                int code = new JSONObject(string).getInt("error_code");
                throw new WeiboErrorException(code);
            } catch (JSONException e) {
                Log.w("WeiboHttp", "JSONException when post: " + e.getMessage());
            } finally {
                // Also runs after the return or throw above, so whichever stream was opened gets
                // closed.
                if (input != null) {
                    input.close();
                }
            }
        } catch (IOException e) {
            Log.w("WeiboHttp", "IOException ocurred when post to url: " + url);
        }
        return null;
    }

    public static String get(String url, Map<String, String> headers, Map<String, String> forms) throws WeiboErrorException {
        try {
            // The query string always starts with '?', so url should carry none of its own. Empty
            // forms leave a bare trailing '?'.
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url + buildQueryString(forms)).openConnection();
            conn.setConnectTimeout(2000);
            for (String key : headers.keySet()) {
                conn.addRequestProperty(key, headers.get(key));
            }
            InputStream input = null;
            try {
                if (conn.getResponseCode() == 200) {
                    input = conn.getInputStream();
                    return readStream(input);
                }
                // Non-200 responses carry a JSON body with the server's error code
                input = conn.getErrorStream();
                String string = readStream(input);
                Log.w("WeiboHttp", "Response error: " + string);
                int code = new JSONObject(string).getInt("error_code");
                throw new WeiboErrorException(code);
            } catch (JSONException e) {
                Log.w("WeiboHttp", "JSONException when get: " + e.getMessage());
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        } catch (IOException e) {
            Log.w("WeiboHttp", "IOException ocurred when get from url: " + url);
        }
        return null;
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in map order; e.g. {uid: 5, a b: c} gives
     * uid=5&a+b=c. Null or empty forms give an empty string.
     */
    private static String encodeFormParams(Map<String, String> forms) {
        StringBuilder sb = new StringBuilder();
        if (forms != null) {
            try {
                if (forms.size() != 0) {
                    for (Map.Entry<String, String> entry : forms.entrySet()) {
                        sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                    }
                    // Drops the trailing '&'; the size check above keeps this from running on an
                    // empty builder.
                    sb.deleteCharAt(sb.length() - 1);
                }
            } catch (UnsupportedEncodingException e) {
                Log.w("WeiboHttp", "UnsupportedEncodingException: " + e.getMessage());
            }
        }
        return sb.toString();
    }

    private static String buildQueryString(Map<String, String> forms) {
        StringBuilder sb = new StringBuilder("?");
        if (forms != null) {
            try {
                if (forms.size() != 0) {
                    for (Map.Entry<String, String> entry : forms.entrySet()) {
                        sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                }
            } catch (UnsupportedEncodingException e) {
                Log.w("WeiboHttp", "UnsupportedEncodingException: " + e.getMessage());
                // On an encoding failure, the URL is used with no query at all.
                return "";
            }
        }
        return sb.toString();
    }

    /**
     * Collects 256-byte chunks until read returns 0 or less, then decodes the whole buffer at
     * once, so a UTF-8 character split across chunks stays intact. An IOException gives an empty
     * string.
     */
    private static String readStream(InputStream is) {
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayBuffer baf = new ByteArrayBuffer(256);
            byte[] readBuffer = new byte[256];
            while (true) {
                int read = bis.read(readBuffer, 0, 256);
                int readBytes = read;
                if (read > 0) {
                    baf.append(readBuffer, 0, readBytes);
                } else {
                    return new String(baf.toByteArray(), "UTF-8");
                }
            }
        } catch (IOException e) {
            Log.w("WeiboHttp", "IOException: " + e.getMessage());
            return "";
        }
    }
}
