/*
 * Sends one search keyword as a tracking log, together with the device IMEI and the current time.
 * It runs on its own thread because execute blocks until the server answers. The payload is JSON,
 * Base64-encoded into a single form field.
 */
package com.xiaomi.market.ui;

import android.util.Log;

import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.device.DeviceInfo;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.BucketRequest;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LogUploadThread extends Thread {

    final CommonSearchFragment searchFragment;
    final String keyword;

    LogUploadThread(CommonSearchFragment fragment, String keyword) {
        this.searchFragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        Connection httpConnection = new BucketRequest("https://tracking.example/tracks");
        httpConnection.setUsePost(true);
        // Only the two fields added below are posted; the connection's default parameters are left
        // out.
        httpConnection.setAppendDefaultParams(false);
        RequestParams postParams = new RequestParams(httpConnection);
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("IMEI", DeviceInfo.IMEI);
        logMap.put("timestamp", System.currentTimeMillis());
        logMap.put("keyword", keyword);
        JSONObject params = new JSONObject(logMap);
        // For example {"keyword":"maps",...} is serialized, Base64-encoded and sent as "value";
        // "t" carries a fixed tag.
        postParams.putString("value", new String(Base64Utils.encodeBase64(params.toString())));
        postParams.putString("t", "miui_search_baidu");
        Connection.NetworkError responseCode = httpConnection.execute();
        // A failed upload is logged only in debug builds and is not retried.
        if (responseCode != Connection.NetworkError.OK) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketCommonSearchFragment", "upload MIUI log error");
            }
        }
    }

}
