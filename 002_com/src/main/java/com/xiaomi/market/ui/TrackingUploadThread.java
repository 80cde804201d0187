/*
 * Sends one tracking record for a search keyword on a thread of its own, so the network call runs
 * off the caller's thread. It builds a POST request that skips the cache and puts the encoded JSON
 * payload into "value" along with a fixed "t" tag. Then it runs the request once.
 */
package com.xiaomi.market.ui;

import android.util.Log;

import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.BucketRequest;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

// Reports the searched keyword to the tracking service.
class TrackingUploadThread extends Thread {
    final CommonSearchFragment fragment;
    final String keyword;

    TrackingUploadThread(CommonSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Connection conn = new BucketRequest("http://tracking.example/tracks");
        conn.setUsePost(true);
        // With caching off, each report goes to the server and is not answered from a stored
        // response.
        conn.setUseCache(false);
        RequestParams params = new RequestParams(Objects.requireNonNull(conn));
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("IMEI", DeviceInfo.deviceId);
        valueMap.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        valueMap.put("keyword", this.keyword);
        // The JSON holds the device id, the current time in milliseconds and the keyword. It
        // is Base64-encoded and is sent as "value".
        JSONObject jsonObject = new JSONObject(valueMap);
        params.put("value", new String(Base64Utils.encodeBase64(jsonObject.toString())));
        // "t" is a fixed tag that every report sends, whatever the keyword.
        params.put("t", "miui_search_baidu");
        // A failure is only logged, and only when DEBUG is set. There is no retry, and the thread
        // then ends.
        if (conn.execute() != Connection.NetworkError.OK && MarketUtils.DEBUG) {
            Log.d("MarketCommonSearchFragment", "upload MIUI log error");
        }
    }
}
