/*
 * Scores a host from a sliding window of up to 30 AccessRecords. A success adds its weight; a
 * failure adds its weight multiplied by the length of the current run of consecutive failures.
 * compareTo orders hosts by descending weight. takeRecentRecords hands out the records newer than
 * the last fetch and moves that marker forward. State round-trips through JSON under the keys tt,
 * wt, host and ah.
 */
package com.xiaomi.network.stats;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostStats implements Comparable<HostStats> {
    /**
     * Oldest record first, so remove() evicts the oldest.
     */
    private final LinkedList<AccessRecord> entries = new LinkedList<AccessRecord>();

    public String host;
    protected int weight;
    /**
     * 0 makes every record count as recent on the first takeRecentRecords.
     */
    private long lastFetchTime = 0;

    public HostStats() {
        this(null, 0);
    }

    public HostStats(String host) {
        this(host, 0);
    }

    public HostStats(String host, int weight) {
        this.host = host;
        this.weight = weight;
    }

    /**
     * Higher weight sorts first: weights 5 and 3 give 3 - 5 = -2 for the host with 5. A null
     * argument gives 1.
     */
    @Override
    public int compareTo(HostStats another) {
        return another == null ? 1 : another.weight - this.weight;
    }

    /**
     * A null record is ignored. checkUpload runs before each add, while this lock is held.
     */
    protected void addRecord(AccessRecord entry) {
        if (entry == null) {
            return;
        }
        synchronized (this) {
            MmsUploader.getInstance().checkUpload();
            this.entries.add(entry);
            int entryWeight = entry.getWeight();

            // Only positive weights are added directly. A zero weight stops the failure count at
            // the new record itself, so it adds 0. Example: a -1 record after two earlier -1
            // records gives failureNum 3 and adds -3, so that run added -1, -2 and -3.
            if (entryWeight > 0) {
                this.weight += entry.getWeight();
            } else {
                // find the number of continuous failure record
                int failureNum = 0;
                for (int i = this.entries.size() - 1;
                     i >= 0 && this.entries.get(i).getWeight() < 0;
                     i--) {
                    failureNum++;
                }
                this.weight += (entryWeight * failureNum);
            }

            // Each add grows the list by one, so removing one record keeps the size at 30.
            // Eviction subtracts the removed record's own weight: a failure that added -3 gives
            // back only 1.
            if (this.entries.size() > 30) {
                AccessRecord removed = this.entries.remove();
                this.weight -= removed.getWeight();
            }
        }
    }

    /**
     * Overwrites tt, wt and host, and appends the ah records to the existing list. The stored
     * weight is taken as it is, not recomputed, and the 30-record cap is not applied here.
     */
    public HostStats fromJson(JSONObject json) throws JSONException {
        synchronized (this) {
            this.lastFetchTime = json.getLong("tt");
            this.weight = json.getInt("wt");
            this.host = json.getString("host");

            JSONArray records = json.getJSONArray("ah");
            for (int i = 0; i < records.length(); i++) {
                json = records.getJSONObject(i);
                this.entries.add(new AccessRecord().fromJson(json));
            }
        }
        return this;
    }

    /**
     * Returns records whose time is strictly after lastFetchTime, then sets lastFetchTime to now,
     * so the next call returns only records added after this one.
     */
    public ArrayList<AccessRecord> takeRecentRecords() {
        synchronized (this) {
            ArrayList<AccessRecord> records = new ArrayList<AccessRecord>();
            for (AccessRecord record : this.entries) {
                if (record.getTime() > this.lastFetchTime) {
                    records.add(record);
                }
            }
            this.lastFetchTime = System.currentTimeMillis();
            return records;
        }
    }

    /**
     * Writes the same keys that fromJson reads, with records in list order.
     */
    public JSONObject toJson() throws JSONException {
        synchronized (this) {
            JSONObject json = new JSONObject();
            json.put("tt", this.lastFetchTime);
            json.put("wt", this.weight);
            json.put("host", this.host);

            JSONArray records = new JSONArray();
            for (AccessRecord record : this.entries) {
                records.put(record.toJson());
            }
            json.put("ah", records);

            return json;
        }
    }

    /**
     * Formats the host and weight as "host:weight", without taking the lock.
     */
    @Override
    public String toString() {
        return this.host + ":" + this.weight;
    }
}
