/*
 * Comparator used by e's collection helpers. Nulls sort before non-null values. Otherwise it picks
 * the e helper that matches the first argument's type, so nested lists, sets, maps and byte arrays
 * are compared structurally.
 */
package org.apache.thrift;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class c implements Comparator {
    c() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        if (obj == null && obj2 == null) {
            return 0;
        }
        if (obj == null) {
            return -1;
        }
        if (obj2 == null) {
            return 1;
        }
        // Only obj is type-checked, so both arguments are expected to be of the same kind; obj2 is
        // cast to match.
        if (obj instanceof List) {
            return e.b((List) obj, (List) obj2);
        }
        if (obj instanceof Set) {
            return e.b((Set) obj, (Set) obj2);
        }
        if (obj instanceof Map) {
            return e.a((Map) obj, (Map) obj2);
        }
        if (obj instanceof byte[]) {
            return e.d((byte[]) obj, (byte[]) obj2);
        }
        return e.a((Comparable) obj, (Comparable) obj2);
    }
}
