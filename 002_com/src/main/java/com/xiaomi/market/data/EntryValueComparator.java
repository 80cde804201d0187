/*
 * Orders map entries by their Integer value in ascending order, returning -1, 0 or 1. For example,
 * values 3 and 7 give -1 and equal values give 0. The stored HostManager is not read in compare.
 */
package com.xiaomi.market.data;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator<Map.Entry<String, Integer>> {
    final HostManager hostManager;

    EntryValueComparator(HostManager hostManager) {
        this.hostManager = hostManager;
    }

    @Override
    public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        return entry1.getValue().intValue() == entry2.getValue().intValue() ? 0 : entry1.getValue().intValue() > entry2.getValue().intValue() ? 1 : -1;
    }
}
