/*
 * Registers the device with the market server and keeps a session id for it. `init` builds a raw
 * parameter string of device details and hashes it. It compares that hash with the one saved in
 * the default shared preferences. If the hash is unchanged and the server confirms the saved
 * session, that session is reused and a short Base64 summary is sent on a new thread. Otherwise
 * the full string plus its hash is gzip-compressed and posted to obtain a new session. The
 * `sessionId` field is set as a side effect of `parseSessionResponse`, so `init` reads it right
 * after `createSession`. The injected `connection` is used only to build the raw parameter list
 * and to read its background flag; every request goes through a fresh `Connection`.
 */
package com.xiaomi.market.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.device.DeviceInfo;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.Connection.NetworkError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ClientInfoReporter {
    final Connection connection;
    String sessionId;

    ClientInfoReporter(Connection connection) {
        this.connection = connection;
    }

    public void init() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ToastUtils.getContext());
        String lastHash = preferences.getString("last_client_hash", "");
        String lastSession = preferences.getString("last_session", "");
        String clientInfo = buildClientInfoString();
        String currentHash = hashClientInfo(clientInfo);
        if (MarketUtils.DEBUG) {
            Log.d("MarketConnection", "clientInfoHash - " + currentHash + ", last = " + lastHash);
        }

        // `&&` short-circuits, so `checkSession` makes its network call only when the hashes
        // match. On a first run the saved session is empty, `checkSession` returns `CLIENT_ERROR`,
        // and a new session is created.
        if (TextUtils.equals(lastHash, currentHash) && checkSession(lastSession, lastHash) == NetworkError.OK) {
            sessionId = lastSession;
            reportClientInfo(lastSession);
        } else {
            byte[] data = buildSignedPostData(clientInfo, currentHash);
            if(data == null || data.length == 0){
                Log.e("MarketConnection", "Empty Client Info, abort reporting");
                return;
            }
            // On success `createSession` has already stored the server's message in `sessionId`,
            // which is the value persisted below.
            NetworkError error = createSession(ApiUrls.checkinUrl, data);
            if (error == NetworkError.OK) {
                // The hash and session are saved only after a successful create, so a failed
                // attempt leaves the old pair in place and the next `init` tries again.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("last_client_hash", currentHash);
                editor.putString("last_session", sessionId);
                editor.commit();
            } else {
                // Falls back to the previous, unverified session, which is an empty string when
                // none was ever saved.
                sessionId = lastSession;
                Log.e("MarketConnection", "create session error : " + error.toString());
            }
        }
    }

    /**
     * Sends the short summary off the calling thread. It is skipped when either the session or the
     * summary is empty, and `buildClientInfoPost` returns "" when building the JSON fails.
     */
    private void reportClientInfo(final String sessionId) {
        final String postData = buildClientInfoPost();
        if(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(postData)){
            Log.e("MarketConnection", "Empty sessionId/postData, abort reporting.");
            return;
        }
        new Thread(new CallbackRunnable(this, sessionId, postData)).start();
    }

    /**
     * Clears the GET, session id, base parameter and signature flags on the connection, so these
     * requests carry only the parameters each method adds itself.
     */
    private void configureConnection(final Connection connection) {
        connection.setUseGet(false);
        connection.setNeedSessionId(false);
        connection.setNeedBaseParameter(false);
        connection.setNeedSignature(false);
    }

    /**
     * @param session sessionId
     * @param diff    client info hash (by md5)
     * @return error code for sessionId checking
     */
    private NetworkError checkSession(final String session, final String diff) {
        // An empty session is rejected locally without any network request.
        if (TextUtils.isEmpty(session)){
            return NetworkError.CLIENT_ERROR;
        }
        final Connection conn = new Connection(ApiUrls.needCheckinUrl);
        configureConnection(conn);
        final RequestParams requestParams = new RequestParams(conn);
        requestParams.add("session", session);
        requestParams.add("diff", diff);
        NetworkError error = conn.requestJSON();
        if (error == NetworkError.OK) {
            // The check passes only when the transport succeeds and the response's message parses
            // as true.
            error = parseBooleanResponse(conn.getResponse());
        }
        return error;
    }

    /**
     * The data is the already gzip-compressed body from `buildSignedPostData`, posted as is. A
     * response with code 1 replaces `sessionId`.
     */
    private NetworkError createSession(final String url, final byte[] data) {
        if(data == null || data.length == 0){
            return NetworkError.CLIENT_ERROR;
        }
        final Connection conn = new Connection(url);
        configureConnection(conn);
        conn.setPostData(data);
        NetworkError error = conn.requestJSON();
        if (error == NetworkError.OK) {
            error = parseSessionResponse(conn.getResponse());
        }

        return error;
    }

    /**
     * Because the result goes through `parseSessionResponse`, a successful report also overwrites
     * `sessionId` with the response message. The session parameter is optional and is omitted when
     * empty.
     */
    final NetworkError reportInfo(final String url, final String session, final String info) {
        if(TextUtils.isEmpty(info)){
            return NetworkError.CLIENT_ERROR;
        }
        final Connection conn = new Connection(url);
        configureConnection(conn);
        final RequestParams requestParams = new RequestParams(conn);
        requestParams.add("info", info);
        if (!TextUtils.isEmpty(session)) {
            requestParams.add("session", session);
        }
        NetworkError error = conn.requestJSON();
        if (error == NetworkError.OK) {
            error = parseSessionResponse(conn.getResponse());
        }

        return error;
    }

    /**
     * Builds the summary as JSON, then Base64, then URL-encodes it. A JSONException leaves the
     * result as "". An encoding failure returns the Base64 text without URL encoding.
     */
    private String buildClientInfoPost() {
        JSONObject obj = new JSONObject();
        String clientInfo = "";
        try {
            obj.put("resolution", DeviceInfo.screenResolution);
            obj.put("imei", DeviceInfo.IMEI);
            obj.put("marketVersionName", DeviceInfo.versionName);
            obj.put("miui", DeviceInfo.cloudServiceSystem);
            obj.put("version", DeviceInfo.buildIncremental);
            obj.put("model", DeviceInfo.MODEL);
            if(MarketUtils.isWifiConnected()){
                obj.put("net", "wifi");
            }else{
                obj.put("net", "data");
            }
            // The background key is present only when the flag is true; it is never sent as false.
            if (connection.mIsBackground) {
                obj.put("background", true);
            }
            clientInfo = Base64Utils.encodeBase64(obj.toString());
            clientInfo = URLEncoder.encode(clientInfo, "UTF-8");
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e) {
        }

        return clientInfo;
    }


    /**
     * The MD5 of the full raw string acts as the change detector: any difference in any field or
     * in field order gives a new hash and forces a new session.
     */
    private String hashClientInfo(String clientInfo) {
        return Base64Utils.encodeMD5(clientInfo);
    }


    private RequestParams collectClientInfo() {

        // Called before `DeviceInfo.deviceIdentity` is read for clientId below; its return value
        // is not used.
        DeviceInfo.getDeviceIdentity();

        final RequestParams params = new RequestParams(connection, false);
        params.setRawMode(true);

        // screen info
        params.add("resolution", DeviceInfo.screenResolution);
        params.addInt("screenSize", DeviceInfo.screenLayout);
        params.addInt("density", DeviceInfo.densityDpi);

        // input device info
        params.addInt("inputFeatures", DeviceInfo.inputFeatures);
        params.addInt("navigation", DeviceInfo.navigationType);
        params.addInt("keyboard", DeviceInfo.keyboardType);
        params.addInt("touchScreen", DeviceInfo.touchScreenType);

        // system feature
        params.add("glEsVersion", DeviceInfo.glEsVersion);
        // Each list is sent as a single comma-joined value, for example the features "a" and "b"
        // become "a,b".
        params.add("feature", TextUtils.join(",", DeviceInfo.systemFeatures));
        params.add("library", TextUtils.join(",", DeviceInfo.sharedLibraries));
        params.add("glExtension", TextUtils.join(",", DeviceInfo.glExtensions));

        // 其他信息
        params.add("model", DeviceInfo.MODEL);
        params.add("device", DeviceInfo.DEVICE);
        params.add("product", DeviceInfo.PRODUCT);
        params.add("board", DeviceInfo.BOARD);
        params.add("hardware", DeviceInfo.HARDWARE);
        params.add("cpuArchitecture", TextUtils.join(",", DeviceInfo.cpuAbis));

        // build info
        params.add("manufacturer", DeviceInfo.MANUFACTURER);
        params.add("brand", DeviceInfo.BRAND);
        params.add("buildType", DeviceInfo.buildType);
        // The sdk parameter is left out entirely unless the version is positive.
        if (DeviceInfo.sdkVersion > 0) {
            params.addInt("sdk", DeviceInfo.sdkVersion);
        }
        params.add("version", DeviceInfo.buildIncremental);
        params.add("release", DeviceInfo.RELEASE);

        // 市场特定的信息
        params.addObject("miui", DeviceInfo.cloudServiceSystem);
        params.addInt("marketVersion", DeviceInfo.versionCode);
        params.add("marketVersionName", DeviceInfo.versionName);
        params.addObject("systemMarket", DeviceInfo.isSystemApp);
        params.add("country", DeviceInfo.COUNTRY);
        params.add("language", DeviceInfo.LANGUAGE);
        params.add("carrier", DeviceInfo.simOperator);
        if (TextUtils.isEmpty(DeviceInfo.IMEI)) {
            params.add("imei", DeviceInfo.IMEI);
        }
        if (TextUtils.isEmpty(DeviceInfo.macAddress)) {
            params.add("mac", DeviceInfo.macAddress);
        }
        params.add("androidId", DeviceInfo.ANDROID_ID);
        params.add("clientId", DeviceInfo.deviceIdentity);
        params.add("channelId", DeviceInfo.CHANNEL_ID);
        params.addObject("widthDpi", DeviceInfo.xDpi);
        params.addObject("heightDip", DeviceInfo.yDpi);
        params.addObject("densityScaleFactor", DeviceInfo.density);
        return params;
    }

    private String buildClientInfoString() {
        RequestParams params = collectClientInfo();
        assert params != null;
        return params.toString();
    }

    private byte[] buildSignedPostData(String clientInfo, String clientInfoHash) {
        byte[] postData = null;
        if(TextUtils.isEmpty(clientInfo) || TextUtils.isEmpty(clientInfoHash)){
            Log.e("MarketConnection", "Full post data should not has null parameters!");
            return null;
        }
        // The hash is appended to the raw parameter string as a diff parameter, so the server
        // receives both the data and its MD5 in one body.
        StringBuilder parametersStringWithMD5 = Connection.appendParameter(new StringBuilder(clientInfo), "diff", clientInfoHash);
        if (MarketUtils.DEBUG) {
            Log.d("MarketConnection", "parametersStringWithMD5 - " + parametersStringWithMD5.toString());
        }
        // `getBytes()` uses the platform default charset before gzip compression.
        postData = MarketUtils.gzipCompress(parametersStringWithMD5.toString().getBytes());

        return postData;
    }

    /**
     * Only code 1 counts as success, and then the message becomes the new session id. A null
     * response, any other code, or a missing key gives `RESULT_ERROR` and leaves `sessionId`
     * unchanged.
     */
    private NetworkError parseSessionResponse(JSONObject response) {
        NetworkError ret = NetworkError.OK;
        if (response == null) {
            ret = NetworkError.RESULT_ERROR;
        } else {
            try {
                int code = response.getInt("code");
                String message = response.getString("message");
                if (code == 1) {
                    this.sessionId = message;
                    ret = NetworkError.OK;
                } else {
                    ret = NetworkError.RESULT_ERROR;
                }
            } catch (JSONException e) {
                ret = NetworkError.RESULT_ERROR;
            }
        }
        return ret;
    }

    private NetworkError parseBooleanResponse(JSONObject response) {
        NetworkError ret = NetworkError.OK;
        if (response == null) {
            ret = NetworkError.RESULT_ERROR;
        }
        else {
            try {
                // The code value is read only so that a missing key throws and yields
                // `RESULT_ERROR`. `Boolean.valueOf` is true only for "true" in any case.
                response.getInt("code");
                String message = response.getString("message");
                if (Boolean.valueOf(message)) {
                    ret = NetworkError.OK;
                } else {
                    ret = NetworkError.RESULT_ERROR;
                }
            } catch (JSONException e) {
                ret = NetworkError.RESULT_ERROR;
            }
        }
        return ret;
    }
}
