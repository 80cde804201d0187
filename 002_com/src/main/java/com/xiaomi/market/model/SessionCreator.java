/*
 * Obtains a session string from the server and keeps it in the session field. init reuses the
 * session stored in default SharedPreferences when the stored client hash matches the current
 * device signature, restoring it on a separate SessionSaver thread; otherwise it requests a new
 * one, sending the full device profile. requestSession posts a payload built by buildFullInfo or
 * buildBriefInfo through the owning Connection, and parseSessionResponse extracts the session from
 * the JSON reply.
 */
package com.xiaomi.market.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class SessionCreator {
    final Connection connection;
    /**
     * Set by init from preferences or by parseSessionResponse; may be empty when nothing was
     * stored and the request failed.
     */
    String session;

    SessionCreator(Connection connection) {
        this.connection = connection;
    }

    public void init() {
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(ToastUtils.getContext());
        String client = sPreferences.getString("market_last_client_hash", "");
        String session = sPreferences.getString("market_last_session", "");

        NetworkError error = NetworkError.OK;
        // When the stored hash equals the current signature, the stored session is reused without
        // a blocking request; a changed signature forces a fresh request.
        if (client.equals(DeviceInfo.getDeviceSignature())) {
            this.session = session;
            restoreSessionAsync(session);
        } else {
            error = requestSession(buildFullInfo());
            // On failure the stored session, possibly empty, is kept and nothing is written back,
            // so the next init mismatches again and retries.
            if (error != NetworkError.OK) {
                Log.e("MarketConnection", "create session error : " + error.toString());
                this.session = session;
            } else {
                // commit writes synchronously; storing the hash with the session lets the next
                // init tell whether the session still matches this device signature.
                sPreferences.edit()
                    .putString("market_last_client_hash", DeviceInfo.getDeviceSignature())
                    .putString("market_last_session", this.session)
                    .commit();
            }
        }
    }

    private void restoreSessionAsync(final String session) {
        // An empty session is not restored; otherwise SessionSaver runs on its own thread and init
        // returns without waiting.
        if (!TextUtils.isEmpty(session)) {
            new Thread(new SessionSaver(this,session)).start();
        }
    }

    public NetworkError requestSession(String info) {
        String url = ServerUrls.userDeviceUrl;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Encryption is used only when the Connection enables it and the app is not in staging
        // mode.
        boolean useAES = connection.useEncryption && !MarketUtils.isStagingMode();
        NetworkError error = connection.request(
                url,
                info,
                false,
                useAES, 
                new ResettableStream(connection, outputStream)
        );
        if (error == NetworkError.OK) {
            // toString decodes the collected reply bytes with the platform default charset.
            String json = outputStream.toString();
            error = parseSessionResponse(json);
        }
        try {
            outputStream.close();
        } catch (IOException e) {
        }
        return error;
    }

    /**
     * Sends only identifying fields and the network type, where buildFullInfo sends the whole
     * hardware and software profile. Both return "info=" followed by the UTF-8 URL-encoded
     * Base64 (Base64Utils.encodeBase64) of the UTF-8 bytes of the JSON. A JSONException yields "" with no prefix.
     */
    final String buildBriefInfo() {
        JSONObject object = new JSONObject();

        String info = "";
        try {
            object.put("resolution", DeviceInfo.screenSize);
            object.put("imei", DeviceInfo.deviceId);
            object.put("marketVersionName", DeviceInfo.versionName);
            object.put("miui", DeviceInfo.hasCloudService);
            object.put("version", DeviceInfo.incrementalVersion);
            object.put("model", DeviceInfo.MODEL);
            if (MarketUtils.isWifiConnected()) {
                object.put("net", "wifi");
            } else {
                object.put("net", "data");
            }
            // background is added only for background connections and is otherwise absent rather
            // than false.
            if (connection.isBackground) {
                object.put("background", true);
            }

            try {
                info = Base64Utils.encodeBase64(object.toString());
                info = URLEncoder.encode(info, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            info = "info=" + info;
        } catch (JSONException ex) {

        }
        return info;
    }

    /**
     * Builds the full profile: screen and input hardware, GL details, system features and shared
     * libraries, build fields, market version, locale, carrier, client and channel ids; net and
     * background are set as in buildBriefInfo.
     */
    private String buildFullInfo() {
        JSONObject object = new JSONObject();

        String info = "";
        try {
            object.put("resolution", DeviceInfo.screenSize);
            object.put("density", DeviceInfo.screenDensity);
            object.put("navigation", DeviceInfo.navigation);
            object.put("keyboard", DeviceInfo.keyboardType);
            object.put("touchScreen", DeviceInfo.touchScreenType);
            object.put("glEsVersion", DeviceInfo.glEsVersion);
            object.put("feature", TextUtils.join(",", DeviceInfo.systemFeatures));
            object.put("library", TextUtils.join(",", DeviceInfo.sharedLibraries));
            object.put("glExtension", TextUtils.join(",", DeviceInfo.glExtensions));

            object.put("model", DeviceInfo.MODEL);
            object.put("device", DeviceInfo.DEVICE);
            object.put("product", DeviceInfo.PRODUCT);
            object.put("board", DeviceInfo.BOARD);
            object.put("hardware", DeviceInfo.HARDWARE);
            object.put("manufacturer", DeviceInfo.MANUFACTURER);
            object.put("brand", DeviceInfo.BRAND);
            object.put("buildType", DeviceInfo.buildType);
            object.put("sdk", DeviceInfo.sdkVersion);
            object.put("version", DeviceInfo.incrementalVersion);
            object.put("release", DeviceInfo.RELEASE);

            object.put("miui", DeviceInfo.hasCloudService);
            object.put("marketVersion", DeviceInfo.versionCode);
            object.put("marketVersionName", DeviceInfo.versionName);
            object.put("systemMarket", DeviceInfo.isSystemApp);

            object.put("country", DeviceInfo.COUNTRY);
            object.put("language", DeviceInfo.LANGUAGE);
            object.put("carrier", DeviceInfo.simOperator);
            object.put("clientId", DeviceInfo.deviceHash);
            object.put("imei", DeviceInfo.deviceId);
            object.put("channelId", DeviceInfo.miuiCid);
            if (MarketUtils.isWifiConnected()) {
                object.put("net", "wifi");
            } else {
                object.put("net", "data");
            }
            if (connection.isBackground) {
                object.put("background", true);
            }

            // If URL encoding throws, info keeps the raw Base64 and still gets the info= prefix.
            try {
                info = Base64Utils.encodeBase64(object.toString());
                info = URLEncoder.encode(info, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            info = "info=" + info;
        } catch (JSONException ex) {

        }
        return info;
    }

    /**
     * Expects an object with integer code and string message; only code 1 stores message as the
     * session and returns OK, and empty input gives RESULT_ERROR. message is read before code is
     * checked, so a reply such as {"code":1} without message also gives RESULT_ERROR.
     */
    private NetworkError parseSessionResponse(String json) {
        NetworkError result = NetworkError.RESULT_ERROR;
        if (TextUtils.isEmpty(json)) {
            result = NetworkError.RESULT_ERROR;
        } else {
            try {
                JSONObject response = new JSONObject(json);
                int code = response.getInt("code");
                String session = response.getString("message");
                if (code == 1) {
                    this.session = session;
                    result = NetworkError.OK;
                } else {
                    result = NetworkError.RESULT_ERROR;
                }
            } catch (JSONException e) {
                result = NetworkError.RESULT_ERROR;
            }
        }
        return result;
    }

}
