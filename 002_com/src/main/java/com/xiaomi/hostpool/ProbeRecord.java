/*
 * Holds one probe outcome: a weight (HostStat treats positive as success and otherwise as
 * failure), cost, size, a creation timestamp and the simple class name of any exception. toJson
 * and fromJson share the keys "cost", "size", "ts", "wt" and "expt".
 */
package com.xiaomi.hostpool;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbeRecord {
    private long timestamp;
    private long cost;
    private long size;
    private int weight;
    private String exceptionName;

    public ProbeRecord() {
        this(0, 0, 0, null);
    }

    /**
     * The timestamp is taken at construction, so records made this way are always newer than any
     * earlier sync; exceptionName stays null without an exception.
     */
    public ProbeRecord(int weight, long cost, long size, Exception ex) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        this.timestamp = System.currentTimeMillis();

        if (ex != null) {
            this.exceptionName = ex.getClass().getSimpleName();
        }
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return timestamp;
    }

    /**
     * Overwrites every field, including the timestamp; only "expt" may be missing without
     * throwing.
     */
    public ProbeRecord fromJson(JSONObject json) throws JSONException {
        cost = json.getLong("cost");
        size = json.getLong("size");
        timestamp = json.getLong("ts");
        weight = json.getInt("wt");
        exceptionName = json.optString("expt");

        return this;
    }

    public long getCost() {
        return cost;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * JSONObject.put with a null value omits the key, so a record with no exception is written
     * without "expt", which fromJson accepts.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", cost);
        json.put("size", size);
        json.put("ts", timestamp);
        json.put("wt", weight);
        json.put("expt", exceptionName);

        return json;
    }
}
