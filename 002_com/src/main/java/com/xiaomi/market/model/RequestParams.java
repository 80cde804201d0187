/*
 * Collects request parameters for a Connection and renders them as a URL-encoded query string.
 * Values live in a TreeMap, so output is sorted by name and a repeated name keeps only its last
 * value. The add*Params helpers fill in device, client, background and session fields from
 * DeviceInfo and the shared session creator.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.device.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

public class RequestParams {
    final Connection connection;
    private TreeMap<String, String> params;

    public RequestParams(Connection conn) {
        this(conn, true);
    }

    public RequestParams(Connection conn, boolean isCurrent) {
        this.connection = conn;
        this.params = new TreeMap<>();
        // With isCurrent true, which the one-argument constructor passes, this object replaces the
        // connection's currentParams, so the most recently built instance wins.
        if (isCurrent) {
            this.connection.currentParams = this;
        }
    }

    protected void addClientParams() {
        put("clientId", DeviceInfo.deviceHash);
        put("imei", Base64Utils.encodeMD5(DeviceInfo.deviceId));
    }

    protected void addDeviceParams() {
        put("sdk", String.valueOf(DeviceInfo.sdkVersion));
        put("os", DeviceInfo.incrementalVersion);
        put("la", DeviceInfo.LANGUAGE);
        put("co", DeviceInfo.COUNTRY);
        put("channel", DeviceInfo.channelId);
    }

    protected void addBackgroundParam() {
        putBoolean("background", true);
    }

    protected void addSessionParam() {
        // The session is added only when a session creator exists and holds a non-empty session;
        // otherwise the key is left out.
        if (!(Connection.sessionCreator == null || TextUtils.isEmpty(Connection.sessionCreator.session))) {
            put("session", Connection.sessionCreator.session);
        }
    }

    public RequestParams put(String name, String value) {
        // Null values are stored as empty strings, so toString never passes null to URLEncoder and
        // the key still appears.
        if (value == null) {
            value = "";
        }
        this.params.put(name, value);
        return this;
    }

    public RequestParams putString(String name, String value) {
        return put(name, value);
    }

    public RequestParams add(String name, String value) {
        return put(name, value);
    }

    public RequestParams addInt(String name, int value) {
        return put(name, String.valueOf(value));
    }

    public String get(String name) {
        return this.params.get(name);
    }

    public RequestParams putBoolean(String name, boolean value) {
        if (value) {
            this.params.put(name, "true");
        } else {
            this.params.put(name, "false");
        }
        return this;
    }

    public boolean isEmpty() {
        return this.params.isEmpty();
    }

    @Override
    public String toString() {
        // This early return is needed because on an empty map deleteCharAt would get index -1 and
        // throw.
        if (this.params.isEmpty()) {
            return "";
        }
        StringBuilder paramsBuf = new StringBuilder();
        for (String name : this.params.keySet()) {
            paramsBuf.append(name).append("=");
            try {
                paramsBuf.append(URLEncoder.encode(this.params.get(name), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            paramsBuf.append("&");
        }
        // Drops the trailing "&"; for example, {b: "x y", a: "1"} renders as "a=1&b=x+y".
        paramsBuf.deleteCharAt(paramsBuf.length() - 1);
        return paramsBuf.toString();
    }

    /**
     * Returns the live map, so a caller's changes alter this object's output.
     */
    public TreeMap<String, String> getParams() {
        return this.params;
    }
}
