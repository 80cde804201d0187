/*
 * Joins strings with a "#" separator and splits such a joined string back into a set of its
 * pieces.
 */
package com.xiaomi.mms.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DelimitedStrings {
    public static String joinStrings(String... values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("capabilities not specified");
        }
        StringBuilder sb = new StringBuilder();
        // For example, joinStrings("a", "b", "c") gives "a#b#c", with the separator written before
        // every appended value after the first.
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append("#");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    public static Set<String> splitToSet(String joined) {
        HashSet set = com.google.common.collect.Sets.newHashSet();
        // A null input yields an empty set, and repeated pieces collapse, so "a#b#a" gives {a, b}.
        if (joined != null) {
            Collections.addAll(set, joined.split("#"));
        }
        return set;
    }
}
