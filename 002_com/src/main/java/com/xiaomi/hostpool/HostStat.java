/*
 * Scores one host from a window of at most 30 ProbeRecords. addRecord adds each record's weight,
 * multiplying a failure by the length of the current failure run, and subtracts the oldest
 * record's raw weight once the window overflows. compareTo orders higher weights first.
 * takeRecentRecords hands out records newer than the last sync and moves the sync time forward.
 * toJson and loadFromJson round-trip the sync time, weight, host and records under "tt", "wt",
 * "host" and "ah".
 */
package com.xiaomi.hostpool;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostStat implements Comparable<HostStat> {
    public String host;

    private final LinkedList<ProbeRecord> records = new LinkedList<ProbeRecord>();
    protected int weight;
    private long lastSyncTime = 0;

    public HostStat() {
        this(null, 0);
    }

    public HostStat(String host) {
        this(host, 0);
    }

    public HostStat(String host, int weight) {
        this.host = host;
        this.weight = weight;
    }

    /**
     * other.weight minus this.weight, so an ascending sort puts the heaviest host first; a null
     * argument yields 1.
     */
    @Override
    public int compareTo(HostStat entry) {
        if (entry == null) {
            return 1;
        } else {
            return entry.weight - this.weight;
        }
    }

    /**
     * The stored weight is restored as is, not recomputed from the records, which are appended to
     * any already held.
     */
    public HostStat loadFromJson(JSONObject json) throws JSONException {
        synchronized (this) {
            lastSyncTime = json.getLong("tt");
            weight = json.getInt("wt");
            host = json.getString("host");
            JSONArray recordJson = json.getJSONArray("ah");

            for (int i = 0; i < recordJson.length(); i++) {
                JSONObject record = recordJson.getJSONObject(i);
                records.add(new ProbeRecord().fromJson(record));
            }
        }
        return this;
    }

    /**
     * A null record is ignored; every accepted one is counted by StatsReporter.recordUpdate.
     */
    protected void addRecord(ProbeRecord r) {
        synchronized (this) {
            if (r != null) {
                StatsReporter.getInstance().recordUpdate();
                records.add(r);

                if (r.getWeight() > 0) {
                    weight += r.getWeight();
                } else {
                    // A failure weighs more the longer the current run of failures is.
                    int lossCount = 0;

                    for (int i = records.size() - 1; i >= 0; i--) {
                        if (records.get(i).getWeight() < 0) {
                            lossCount++;
                        } else {
                            break;
                        }
                    }

                    // The run count includes the record just added: after weights +10, -5, -5, a
                    // new -5 gives lossCount 3, so weight drops by 15.
                    weight += (r.getWeight() * lossCount);
                }

                // When the 31st record arrives the oldest is removed and only its raw weight is
                // taken back, even if it was added multiplied by a run length.
                if (records.size() > 30) {
                    ProbeRecord dropRecord = records.remove();
                    weight -= dropRecord.getWeight();
                }
            }
        }
    }

    @Override
    public String toString() {
        return host + ":" + weight;
    }

    /**
     * Keeps records stamped strictly after lastSyncTime, then sets lastSyncTime to now, so a
     * second call returns only records added since.
     */
    public ArrayList<ProbeRecord> takeRecentRecords() {
        synchronized (this) {
            ArrayList<ProbeRecord> recentRecords = new ArrayList<ProbeRecord>();
            for (ProbeRecord r : records) {
                if (r.getTime() > lastSyncTime) {
                    recentRecords.add(r);
                }
            }
            lastSyncTime = System.currentTimeMillis();
            return recentRecords;
        }
    }

    public JSONObject toJson() throws JSONException {
        synchronized (this) {
            JSONObject obj = new JSONObject();
            obj.put("tt", lastSyncTime);
            obj.put("wt", weight);
            obj.put("host", host);
            JSONArray ar = new JSONArray();

            for (ProbeRecord r : records) {
                ar.put(r.toJson());
            }

            obj.put("ah", ar);
            return obj;
        }
    }
}
