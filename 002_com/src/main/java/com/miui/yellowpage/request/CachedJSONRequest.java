/*
 * Runs a JSON HTTP request and reduces its outcome to an integer status, caching part of a
 * successful response on the way. getStatus calls fetchStatus and, when the result is 4, waits 30
 * seconds and tries once more. fetchStatus checks connectivity, sends the request, reads the whole
 * body, and stores the first element of response.docs through CacheHelper. That entry is stored
 * under the SHA encoding of the key given to setCacheKey, so setCacheKey should be called before
 * getStatus.
 */
package com.miui.yellowpage.request;

import android.content.Context;
import android.text.TextUtils;

import com.miui.yellowpage.base.net.CacheHelper;
import com.xiaomi.common.library.CommonConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.utils.Log;
import normerio.miui.provider.yellowpage.utils.Network;
import normerio.miui.util.CoderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CachedJSONRequest extends JSONRequest {
    /**
     * Raw key set by setCacheKey; only its hashed form is used as the cache entry name.
     */
    private String cacheKey;

    public CachedJSONRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    public int getStatus() {
        int status = fetchStatus();
        // Only status 4 gets a retry, and only one; if the sleep is interrupted, the first 4 is
        // returned.
        if (status == 4) {
            try {
                Log.d("CachedJSONRequest", "server error, sleep 30000ms and retry");
                Thread.sleep(30000);
                status = fetchStatus();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        return status;
    }

    // Performs the request, caches the first entry of "docs" and returns a status code
    private int fetchStatus() {
        // Stays 0 when a 200 body is valid JSON, even if it lacks response or docs, in which case
        // nothing is cached. Other codes: 1 no network, 2 timeout, 3 empty body, 4 server error, 5
        // other HTTP code or unparsable JSON.
        int status = 0;
        if (Network.isNetWorkConnected(this.mContext)) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            DataOutputStream os = null;
            try {
                conn = getConn();
                conn.connect();
                if (CommonConstants.IS_DEBUG) {
                    Log.d("CachedJSONRequest", "connect http request " + conn.getURL());
                }
                if (TextUtils.equals(this.mRequestMethod, "POST")) {
                    os = new DataOutputStream(conn.getOutputStream());
                    // For POST, the parameter string from getParams is written as the body before
                    // the response code is read.
                    os.writeBytes(getParams());
                    os.flush();
                }
                int responseCode = conn.getResponseCode();
                Log.d("CachedJSONRequest", "getStatus:The response code is:" + responseCode);
                if (responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder jsonBuilder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        jsonBuilder.append(line);
                    }
                    String mJson = jsonBuilder.toString();
                    if (!TextUtils.isEmpty(mJson)) {
                        JSONObject rootObj = new JSONObject(mJson);
                        JSONObject secondaryObj = rootObj.optJSONObject("response");
                        if (secondaryObj != null) {
                            JSONArray jsonArray = secondaryObj.optJSONArray("docs");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Only the first document is cached, e.g. docs [{a},{b}] stores
                                // {a}; if that element is not an object, getJSONObject throws
                                // JSONException and the status becomes 5.
                                JSONObject cacheObj = jsonArray.getJSONObject(0);
                                CacheHelper.putCache(this.mContext, hashKey(this.cacheKey), cacheObj.toString());
                            }
                        }
                    } else {
                        status = 3;
                    }
                } else if (isServerError(responseCode)) {
                    status = 4;
                } else {
                    status = 5;
                }
            } catch (SocketTimeoutException se) {
                se.printStackTrace();
                status = 2;
            } catch (IOException e3) {
                // An I/O failure is classified by checking connectivity again: still connected
                // gives 1, a dropped connection gives 2, the same code as a timeout.
                if (Network.isNetWorkConnected(this.mContext)) {
                    status = 1;
                } else {
                    status = 2;
                }
                e3.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
                status = 5;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("CachedJSONRequest", "getStatus:The status code is " + status);
        } else {
            Log.d("CachedJSONRequest", "The network is not connected");
            status = 1;
        }
        return status;
    }

    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    /**
     * Callers reading the cache must hash the same raw key this way to find the entry that
     * fetchStatus stored.
     */
    public static String hashKey(String key) {
        return CoderUtils.encodeSHA(key);
    }
}
