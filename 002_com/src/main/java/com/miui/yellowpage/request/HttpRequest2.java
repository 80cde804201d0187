/*
 * Runs an HTTP request and reduces its outcome to an integer status. On success it stores the
 * first document of the JSON answer in CacheHelper under a hashed cache name. getStatus wraps
 * fetchStatus and retries once after a 30-second pause when the first attempt gives status 4.
 * fetchStatus opens the connection, writes the body for POST, reads the whole answer and maps each
 * kind of failure to its own code. setCacheName should come before getStatus, because the cache
 * key is derived from cacheName when a document is stored.
 */
package com.miui.yellowpage.request;

import miui.provider.yellowpage.utils.YellowPageLogger;

import android.content.Context;
import android.text.TextUtils;

import com.miui.yellowpage.base.net.CacheHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import miui.util.K;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest2 extends miui.provider.yellowpage.a.a_2 {

    private String cacheName;

    public HttpRequest2(Context context, String requestUrl) {
        super(context, requestUrl);
    }

    @Override
    public int getStatus() {
        int status = fetchStatus();
        // 4: retryable server error
        if (status == 4) {
            try {
                YellowPageLogger.debug("CachedJSONRequest", "server error, sleep 30000ms and retry");
                // The pause blocks the calling thread, so getStatus belongs off the UI thread.
                // Only one retry is made, and its status is returned whatever it is; if the sleep
                // is interrupted, the original 4 is returned.
                Thread.sleep(30000);
                return fetchStatus();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    // Status: 0 ok, 1 not connected or I/O error while connected, 2 timeout or I/O error while offline,
    // 3 empty body, 4 retryable server error, 5 other error
    private int fetchStatus() {
        int status = 0;
        // When this check fails, nothing is sent and the status is 1.
        if (!miui.provider.yellowpage.utils.a_2.j(mContext)) {
            YellowPageLogger.debug("CachedJSONRequest", "The network is not connected");
            status = 1;
        } else {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            DataOutputStream postOutput = null;

            try {
                connection = Ns();
                connection.connect();

                // The body is written only for POST, after connect() and before getResponseCode(),
                // which is the call that sends the request and waits for the answer.
                if (TextUtils.equals(beV, "POST")) {
                    postOutput = new DataOutputStream(connection.getOutputStream());
                    postOutput.writeBytes(Nu());
                    postOutput.flush();
                }

                int code = connection.getResponseCode();
                YellowPageLogger.debug("CachedJSONRequest", "getStatus:The response code is:" + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String temp;
                    // readLine drops line breaks, so the lines are joined without separators
                    // before parsing.
                    while ((temp = reader.readLine()) != null) {
                        builder.append(temp);
                    }
                    String data = builder.toString();
                    if (!TextUtils.isEmpty(data)) {
                        // A body that is not a JSON object throws JSONException, which becomes
                        // status 5. A missing or empty response.docs leaves status 0 with nothing
                        // cached. For example, {"response":{"docs":[{"a":1},{"b":2}]}} stores only
                        // {"a":1}.
                        JSONObject rootObject = new JSONObject(data);
                        JSONObject objectInfo = rootObject.optJSONObject("response");
                        if (objectInfo != null) {
                            JSONArray array = objectInfo.optJSONArray("docs");
                            if (array != null && array.length() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                CacheHelper.putCache(mContext, hashKey(cacheName), object.toString());
                            }
                        }
                    } else {
                        status = 3;
                    }
                } else if (fS(code)) {
                    status = 4;
                } else {
                    status = 5;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                status = 2;
            } catch (IOException e) {
                e.printStackTrace();
                // Repeating the check after the failure is what splits this case between 2 and 1.
                if (!miui.provider.yellowpage.utils.a_2.j(mContext)) {
                    status = 2;
                } else {
                    status = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 5;
            } finally {
                // Close failures are only printed and never change the status already chosen.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (postOutput != null) {
                    try {
                        postOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            YellowPageLogger.debug("CachedJSONRequest", "getStatus:The status code is "+ status);
        }
        return status;
    }

    public void setCacheName(String name) {
        cacheName = name;
    }

    public static String hashKey(String key) {
        return K.no(key);
    }
}
