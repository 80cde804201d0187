/*
 * Keeps one host name and a list of FallbackEntry objects for it, with every list change done
 * under the instance lock. Entries arrive through putFallback or loadFromJson (keys "host" and
 * "fbs") and are written back by toJson with the same keys. purge and acquireFallback both drop
 * entries that are no longer valid. acquireFallback scans from the end of the list, so later
 * entries win, and reports the chosen address to the ConfigManager singleton.
 */
package com.xiaomi.hostpool;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostGroup {

    private final ArrayList<FallbackEntry> fallbacks = new ArrayList<FallbackEntry>();
    private String host;

    public HostGroup() {
    }

    /**
     * Null or empty ids are rejected; the no-argument constructor instead leaves host null until
     * loadFromJson sets it.
     */
    public HostGroup(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            throw new IllegalArgumentException("the host is empty");
        }
        this.host = hostId;
    }

    /**
     * Replaces the first entry that isSameAs the new one, keeping its position; otherwise appends,
     * so entries added here never match one another.
     */
    public void putFallback(FallbackEntry entry) {
        synchronized (this) {
            int i;
            for (i = 0; i < fallbacks.size(); i++) {
                if (fallbacks.get(i).isSameAs(entry)) {
                    break;
                }
            }
            if (i < fallbacks.size()) {
                fallbacks.set(i, entry);
            } else {
                fallbacks.add(entry);
            }
        }
    }

    public String getHost() {
        return host;
    }

    /**
     * Entries are appended to the current list, which is not cleared first, and each is built with
     * the host just read; a missing "fbs" throws after host is already overwritten.
     */
    public HostGroup loadFromJson(JSONObject json) throws JSONException {
        synchronized (this) {
            host = json.getString("host");
            JSONArray fall = json.getJSONArray("fbs");
            for (int j = 0; j < fall.length(); j++) {
                fallbacks.add(new FallbackEntry(host).fromJson(fall.getJSONObject(j)));
            }
        }
        return this;
    }

    public void purge() {
        synchronized (this) {
            // Walks backwards so remove(j) never shifts an entry still to be visited.
            for (int j = fallbacks.size() - 1; j >= 0; j--) {
                FallbackEntry fallbackEntry = fallbacks.get(j);
                if (!fallbackEntry.isValid()) {
                    fallbacks.remove(j);
                }
            }
        }
    }

    /**
     * Output is the host on its own line, then each entry's text joined with no separator.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(host);
        result.append("\n");

        synchronized (this) {
            for (FallbackEntry entry : fallbacks) {
                result.append(entry);
            }
        }

        return result.toString();
    }

    /**
     * Invalid entries met during the scan are removed; the first valid and usable one is marked
     * used and returned, and null means none qualified.
     */
    public FallbackEntry acquireFallback() {
        synchronized (this) {
            for (int j = fallbacks.size() - 1; j >= 0; j--) {
                FallbackEntry fallbackEntry = fallbacks.get(j);
                if (!fallbackEntry.isValid()) {
                    fallbacks.remove(j);
                    continue;
                }
                if (fallbackEntry.isUsable()) {
                    ConfigManager.getInstance().markFallbackUsed(fallbackEntry.getAddress());
                    return fallbackEntry;
                }
            }
            return null;
        }
    }

    /**
     * Returns the live list itself, so callers reading it do not hold the lock.
     */
    public ArrayList<FallbackEntry> getFallbacks() {
        return fallbacks;
    }

    public JSONObject toJson() throws JSONException {
        synchronized (this) {
            JSONObject json = new JSONObject();
            json.put("host", host);
            JSONArray fws = new JSONArray();

            for (FallbackEntry entry : fallbacks) {
                fws.put(entry.toJson());
            }

            json.put("fbs", fws);
            return json;
        }
    }
}
