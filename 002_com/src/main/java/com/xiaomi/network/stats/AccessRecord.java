/*
 * Holds one network access outcome: its weight, cost, size, creation timestamp and the simple name
 * of any exception. HostStats adds up the weights. It round-trips through JSON under the short
 * keys cost, size, ts, wt and expt.
 */
package com.xiaomi.network.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessRecord {
    private long cost;
    private long size;
    private long timestamp;
    private int weight;
    private String exceptionName;

    public AccessRecord() {
        this(0, 0, 0, null);
    }

    /**
     * The timestamp is always the time of construction, and only the exception's simple class name
     * is kept. With no exception the name stays null.
     */
    public AccessRecord(int weight, long cost, long size, Exception exception) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        this.timestamp = System.currentTimeMillis();
        if (exception != null) {
            this.exceptionName = exception.getClass().getSimpleName();
        }
    }

    /**
     * When exceptionName is null, JSONObject.put removes the key, so expt is left out of the JSON.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", this.cost);
        json.put("size", this.size);
        json.put("ts", this.timestamp);
        json.put("wt", this.weight);
        json.put("expt", this.exceptionName);
        return json;
    }

    public long getSize() {
        return this.size;
    }

    public long getTime() {
        return timestamp;
    }

    /**
     * Overwrites every field of this instance and returns it. A missing cost, size, ts or wt key
     * throws JSONException. A missing expt gives "" through optString, not null.
     */
    public AccessRecord fromJson(JSONObject json) throws JSONException {
        this.cost = json.getLong("cost");
        this.size = json.getLong("size");
        this.timestamp = json.getLong("ts");
        this.weight = json.getInt("wt");
        this.exceptionName = json.optString("expt");
        return this;
    }

    public long getCost() {
        return this.cost;
    }

    public String getExceptionName() {
        return this.exceptionName;
    }

    public int getWeight() {
        return this.weight;
    }
}
