/*
 * Records payment events for one user and uuid in that uuid's log file. The first non-null
 * logEvent on an instance overwrites the file with a "system" record of device details; each event
 * is then appended as an "event" record. systemInfoSent travels through the parcel, so a rebuilt
 * tracker does not overwrite the file a second time.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker implements Parcelable {
    public static final Parcelable.Creator<Tracker> CREATOR = new TrackerCreator();
    String mUserId;
    String uuid;
    LogFile logFile;
    boolean systemInfoSent = false;

    Tracker() {
    }

    private Tracker(Context context, String userId, String uuid) {
        this.mUserId = userId;
        this.uuid = uuid;
        this.logFile = LogStore.getInstance(context).getLogFile(this.uuid);
        // Runs on every creation, refreshing the shared static DeviceInfo fields for the whole
        // process.
        DeviceInfo.init(context);
    }

    public static Tracker create(Context context, String userId, String uuid) {
        return new Tracker(context, userId, uuid);
    }

    private void logSystemInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("capability", 5);
            json.put("uuid", uuid);
            json.put("userId", mUserId);
            json.put("imei", DeviceInfo.imeiMd5);
            json.put("model", DeviceInfo.MODEL);
            json.put("device", DeviceInfo.DEVICE);
            json.put("sdk", DeviceInfo.sdkInt);
            json.put("systemVersion", DeviceInfo.buildIncremental);
            json.put("co", DeviceInfo.getCountry());
            json.put("la", DeviceInfo.getLanguage());
            json.put("carrier", DeviceInfo.simOperator);
            json.put("time", System.currentTimeMillis());
            // Overwrite, not append: anything already in this uuid's file, such as records from an
            // earlier tracker with the same uuid, is discarded.
            logFile.overwrite("system", json);
        } catch (JSONException e1) {
        }
    }

    public void logEvent(Map<String, String> eventInfo) {
        // A null map is ignored and does not trigger the system record.
        if (eventInfo != null) {
            if (!systemInfoSent) {
                logSystemInfo();
                systemInfoSent = true;
            }
            // Each map entry becomes a string field of the event object.
            JSONObject json = new JSONObject(eventInfo);
            logFile.append("event", json);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(uuid);
        dest.writeParcelable(logFile, flags);
        // The write order here must match the read order in TrackerCreator.
        dest.writeInt(systemInfoSent ? 1 : 0);
    }
}
