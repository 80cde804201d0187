/*
 * Reacts to each connectivity broadcast by starting uploads in AppReporterBackgroundService once
 * their intervals have passed, starting a ConnectivityThread while the device is connected, and
 * asking LocalAppManager to reload if needed. updateNetworkExport fetches the network bucket
 * endpoint with a GET request and stores the isp, province, city, country and ip fields of its R
 * object as one JSON string in the pref_export preference.
 */
package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络状态变化的广播接收器
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        long lastUpdate = MarketUtils.getPreferenceLong("market_last_upload_install_app");
        // The product is 604,800,000 ms, one week, which is small enough for int arithmetic. The
        // service is started whenever the stored upload time is older than that.
        if (now - lastUpdate > 7 * 24 * 60 * 60 * 1000) {
            Intent i = new Intent(context, AppReporterBackgroundService.class);
            i.putExtra("command", "upload_install_app_by_market");
            context.startService(i);
        }

        if (MarketUtils.isWifiConnected()) {
            lastUpdate = MarketUtils.getPreferenceLong("market_last_upload_analytics_by_market");
            // 86,400,000 ms is one day. This check runs only on Wi-Fi, so on mobile data the
            // analytics upload waits for a later broadcast that arrives while Wi-Fi is connected.
            if (now - lastUpdate > 24 * 60 * 60 * 1000) {
                //在wifi环境下超过24小时上报一次
                Intent i = new Intent(context, AppReporterBackgroundService.class);
                i.putExtra("command", "upload_analytics_by_market");
                context.startService(i);
            }
        }

        if (MarketUtils.isConnected()) {
            new ConnectivityThread(this).start();
        }

        LocalAppManager.getInstance().reloadIfNeeded();
    }

    /**
     * 从网络上读取网络相关的描述数据
     */
    final void updateNetworkExport() {
        // The server base comes from the market.server system property and falls back to the
        // built-in default when it is unset. The %s slot is filled with 0.
        String NETWORK_BUCKET_API_URL = System.getProperty("market.server", "http://api.chat.example") + "/v2/user/%s/network/bucket";
        String networkUrl = String.format(NETWORK_BUCKET_API_URL,
                0);

        JSONObject json;
        Connection networkInfo = new Connection(networkUrl);
        // The three setNeed flags turn off the base, device and session parameter sets for this
        // GET request.
        networkInfo.setNeedBaseParams(false);
        networkInfo.setNeedDeviceParams(false);
        networkInfo.setNeedSessionParams(false);
        networkInfo.setUseGet(true);

        if (networkInfo.requestJSON() != Connection.NetworkError.OK) {
            if (MarketUtils.DEBUG) {
                Log.e("MarketConnectivityChangedReceiver", "network error while updating network export");
            }
            return;
        }
        json = networkInfo.getResponse();
        // A missing body, an S field other than ok (case ignored) or a missing R object each leave
        // the stored export unchanged.
        if (json == null || !"ok".equalsIgnoreCase(json.optString("S")) || json.optJSONObject("R") == null) {
            if (MarketUtils.DEBUG) {
                Log.e("MarketConnectivityChangedReceiver", "json error while updating network export");
            }
            return;
        }
        //保存网络信息
        try {
            // getString throws JSONException for a missing field, and the catch turns that into a
            // silent return. As a result, pref_export is written only when all five fields are
            // present.
            Map<String, Object> exportMap = new HashMap<String, Object>();
            JSONObject exportJson = json.getJSONObject("R");
            exportMap.put("isp", exportJson.getString("isp"));
            exportMap.put("province", exportJson.getString("province"));
            exportMap.put("city", exportJson.getString("city"));
            exportMap.put("country", exportJson.getString("country"));
            exportMap.put("ip", exportJson.getString("ip"));
            MarketUtils.savePreferenceString("pref_export", new JSONObject(exportMap).toString());
        } catch (JSONException e) {
            return;
        }
    }
}
