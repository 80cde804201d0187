/*
 * Builds one statistics record as a JSON string and inserts it into the statistics provider. The
 * record holds device, SIM, country, language, location id and network type, together with the
 * event name, display, source, time and an optional extra map. The same timestamp also goes into
 * the "date" column that the uploader sorts by.
 */
package com.miui.yellowpage.base.location;

import android.content.ContentValues;
import android.content.Context;

import java.util.Map;
import java.util.Set;

import com.miui.yellowpage.base.net.StatisticUri;

import normerio.miui.provider.yellowpage.utils.Device;
import normerio.miui.provider.yellowpage.utils.Network;
import normerio.miui.provider.yellowpage.utils.Sim;

import org.json.JSONObject;

final class EventRecordTask implements Runnable {

    final Context context;
    final String eventName;
    final String displayName;
    final String sourceName;
    /**
     * Raw map of extra fields. Each key is cast to String when copied, so a non-String key makes
     * the cast throw and the whole record is dropped.
     */
    final Map extraData;

    EventRecordTask(Context context, String eventName, String displayName, String sourceName, Map extraData) {
        this.context = context;
        this.eventName = eventName;
        this.displayName = displayName;
        this.sourceName = sourceName;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        try {
            JSONObject dataObject = new JSONObject();

            dataObject.put("imei", Device.getIMEI(context));
            String simOp = "";
            int simCount = Sim.getSimCount(context);
            // One SIM gives that slot's operator code, two give both codes joined with a dash such
            // as "A-B", and any other count leaves an empty string.
            if (simCount == 1) {
                simOp = Sim.getSimOpCode(context, Sim.getReadySimIndexOnOneInserted(context));
            } else if (simCount == 2) {
                simOp = Sim.getSimOpCode(context, 0) + "-" + Sim.getSimOpCode(context, 1);
            }
            dataObject.put("sim", simOp);
            dataObject.put("country", Device.getCountry(context));
            dataObject.put("language", Device.getLanguage(context));
            // getLocId may block on location and network lookups. When it returns null,
            // JSONObject.put leaves the key out, so the record has no loc_id.
            dataObject.put("loc_id", BusinessStatistic.getLocId(context));
            dataObject.put("networkType", Network.getActiveNetworkType(context));
            dataObject.put("event", eventName);
            dataObject.put("display", displayName);
            dataObject.put("source", sourceName);
            dataObject.put("channel", "selterix");
            long currentTime = System.currentTimeMillis();
            dataObject.put("date", currentTime);

            if (extraData != null) {
                JSONObject extraObject = new JSONObject();
                Set<Map.Entry> extraSet = extraData.entrySet();
                for (Map.Entry e : extraSet) {
                    extraObject.put((String) e.getKey(), e.getValue());
                }

                dataObject.put("extra", extraObject);
            }

            ContentValues values = new ContentValues();
            values.put("date", Long.valueOf(currentTime));
            values.put("data", dataObject.toString());

            context.getContentResolver().insert(StatisticUri.CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
