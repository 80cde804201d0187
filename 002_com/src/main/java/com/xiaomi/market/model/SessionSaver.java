/*
 * As a Runnable, appends the given session id to the creator's brief info and sends it as a
 * session request. On an OK result it saves the device signature and the creator's session field,
 * read after the request, to the default shared preferences.
 */
package com.xiaomi.market.model;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.DeviceInfo;

class SessionSaver implements Runnable {
    final String sessionId;
    final SessionCreator connection;

    SessionSaver(SessionCreator conn, String session) {
        this.connection = conn;
        this.sessionId = session;
    }

    @Override
    public void run() {
        String briefInfo = this.connection.buildBriefInfo();
        // Empty brief info skips the request and leaves the saved preferences unchanged.
        if (!TextUtils.isEmpty(briefInfo)) {
            briefInfo = briefInfo + "&sessionId=" + this.sessionId;
            if (this.connection.requestSession(briefInfo) == Connection.NetworkError.OK) {
                PreferenceManager.getDefaultSharedPreferences(ToastUtils.getContext()).edit().putString("market_last_client_hash", DeviceInfo.getDeviceSignature()).putString("market_last_session", this.connection.session).commit();
            }
        }
    }
}
