/*
 * Holds one host name and its list of fallback HostEntry objects. Entries are deduplicated with
 * isSameAs, pruned once they are no longer valid, and serialized under the keys host and fbs.
 * acquireEntry picks the newest usable entry and reports its address to HostManager2.
 */
package com.xiaomi.network.stats;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host and its fallback entries. All methods except getters lock on the instance.
 */
public class HostGroup {
    /**
     * Order matters: acquireEntry scans from the end, so later-added entries are preferred. A
     * replacement keeps the position of the entry it replaces.
     */
    private final ArrayList<HostEntry> entries = new ArrayList<HostEntry>();
    private String host;

    /**
     * Leaves host null; fromJson is expected to fill it in.
     */
    public HostGroup() {
    }

    /**
     * Rejects a null or empty host with IllegalArgumentException.
     */
    public HostGroup(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("the host is empty");
        }
        this.host = host;
    }

    /**
     * The first entry that isSameAs the new one is replaced in place. The loop ends with i equal
     * to the size only when nothing matched, and then the entry is appended.
     */
    public void addOrReplace(HostEntry entry) {
        synchronized (this) {
            int i = 0;
            for (; i < this.entries.size(); i++) {
                if (this.entries.get(i).isSameAs(entry)) {
                    this.entries.set(i, entry);
                    break;
                }
            }

            if (i >= this.entries.size()) {
                this.entries.add(entry);
            }
        }
    }

    /**
     * Entries are written to fbs in list order, so fromJson restores the same order.
     */
    public JSONObject toJson() throws JSONException {
        synchronized (this) {
            JSONObject json = new JSONObject();
            json.put("host", this.host);

            JSONArray fallbacks = new JSONArray();
            for (HostEntry entry : this.entries) {
                JSONObject tmp = entry.toJson();
                fallbacks.put(tmp);
            }
            json.put("fbs", fallbacks);
            return json;
        }
    }

    public String getHost() {
        return this.host;
    }

    /**
     * Scans from the last entry to the first. Invalid entries passed on the way are removed, and
     * the first valid, available entry has its address marked used and is returned. Entries before
     * it are not checked. Example: with [A valid and available, B invalid, C valid but
     * unavailable], C is kept, B is removed and A is returned. Returns null if no entry qualifies.
     */
    public HostEntry acquireEntry() {
        synchronized (this) {
            for (int i = this.entries.size() - 1; i >= 0; i--) {
                HostEntry tmp = entries.get(i);

                // drop entries that are no longer valid
                if (!tmp.isValid()) {
                    entries.remove(i);
                } else {
                    if (tmp.isAvailable()) {
                        HostManager2.getInstance().markAddressUsed(tmp.getAddress());
                        return tmp;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the backing list itself rather than a copy, and without taking the lock.
     */
    public ArrayList<HostEntry> getEntries() {
        return this.entries;
    }

    /**
     * Appends the parsed entries to any existing ones without deduplication. Each HostEntry is
     * built with the host just read.
     */
    public HostGroup fromJson(JSONObject json) throws JSONException {
        synchronized (this) {
            this.host = json.getString("host");
            JSONArray fallbacks = json.getJSONArray("fbs");
            for (int i = 0; i < fallbacks.length(); i++) {
                this.entries.add(new HostEntry(this.host).fromJson(fallbacks.getJSONObject(i)));
            }
        }
        return this;
    }

    /**
     * Iterates backwards so that a removal does not shift indices still to be visited.
     */
    public void purge() {
        synchronized (this) {
            for (int i = this.entries.size() - 1; i >= 0; i--) {
                HostEntry e = this.entries.get(i);
                if (!e.isValid()) {
                    this.entries.remove(i);
                }
            }
        }
    }

    /**
     * Writes the host on its own line, followed by each entry's string form back to back.
     */
    @Override
    public String toString() {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.host).append("\n");
            for (HostEntry entry : this.entries) {
                sb.append(entry);
            }
            return sb.toString();
        }
    }
}
