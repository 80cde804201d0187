/*
 * Builds one statistics event as JSON and inserts it as a row into the statistic table, where
 * StatisticReporter.uploadStatistics later reads it. StatisticReporter creates it in enqueueRecord
 * and runs it on TaskExecutor, so the device, SIM, network and location lookups happen off the
 * caller's thread. Any exception is printed and the event is dropped.
 */
package com.miui.yellowpage.base.net;

import android.content.ContentValues;
import android.content.Context;

import java.util.Map;
import java.util.Set;

import miui.provider.yellowpage.utils.DeviceUtils;
import miui.provider.yellowpage.utils.NetworkUtils;
import miui.provider.yellowpage.utils.SimUtils;

import org.json.JSONObject;

final class StatisticRecordTask implements Runnable {
    final Context context;
    final String event;
    final String display;
    final String source;
    /**
     * Raw map whose keys are cast to String when copied into the extra object.
     */
    final Map extra;

    StatisticRecordTask(Context context, String event, String display, String source, Map map) {
        this.context = context;
        this.event = event;
        this.display = display;
        this.source = source;
        this.extra = map;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("imei", DeviceUtils.getCloudId(this.context));
            // One SIM reports the operator for slot -1, two SIMs report slots 0 and 1 joined by a
            // hyphen such as "A-B", and any other count leaves an empty string.
            String sim = "";
            int simCount = SimUtils.getSimCount(this.context);
            if (simCount == 1) {
                sim = SimUtils.getOperatorForSlot(this.context, -1);
            } else if (simCount == 2) {
                sim = SimUtils.getOperatorForSlot(this.context, 0) + "-" + SimUtils.getOperatorForSlot(this.context, 1);
            }
            json.put("sim", sim);
            json.put("country", DeviceUtils.getCountry2(this.context));
            json.put("language", DeviceUtils.getLocaleString(this.context));
            json.put("loc_id", StatisticReporter.getLocationId(this.context));
            json.put("networkType", NetworkUtils.getNetworkType(this.context));
            json.put("event", this.event);
            json.put("display", this.display);
            json.put("source", this.source);
            json.put("channel", "selterix");
            // The same timestamp goes into the JSON and into the row's date column, which the
            // uploader sorts by.
            long currentTimeMillis = System.currentTimeMillis();
            json.put("date", currentTimeMillis);
            if (this.extra != null) {
                JSONObject extra = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) this.extra.entrySet()) {
                    // A non-String key throws ClassCastException, which the catch below takes, and
                    // the whole record is lost.
                    extra.put((String) entry.getKey(), entry.getValue());
                }
                json.put("extra", extra);
            }
            ContentValues values = new ContentValues();
            values.put("date", Long.valueOf(currentTimeMillis));
            values.put("data", json.toString());
            this.context.getContentResolver().insert(StatisticUri.CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
