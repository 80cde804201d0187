/*
 * Collects name/value pairs in a shared static list and turns them into one text record on demand.
 * flushPairs reads and clears the list under the list's own lock, so pairs added during a flush
 * wait and land in the next batch.
 */
package com.xiaomi.push.service.stats;

import android.util.Pair;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class StatsSerializer {
    private static ConcurrentHashMap<String, Long> counters = new ConcurrentHashMap<String, Long>();
    private static Vector<Pair<String, Long>> entries = new Vector<Pair<String, Long>>();

    public static String flushPairs() {
        StringBuilder builder = new StringBuilder();
        synchronized (entries) {
            // The pairs become "name:value" joined by ";", so (a,1),(b,2) gives "a:1;b:2" and an
            // empty list gives "".
            for (int i = 0; i < entries.size(); i++) {
                Pair<String, Long> pair = entries.elementAt(i);
                builder.append(pair.first).append(":").append(pair.second);
                if (i < entries.size() - 1) {
                    builder.append(";");
                }
            }
            // Clearing inside the lock means each pair is returned by exactly one flush.
            entries.clear();
        }

        return builder.toString();
    }
}
