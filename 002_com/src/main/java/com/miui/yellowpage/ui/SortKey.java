/*
 * Ordering key that pairs a sort string and an initial with the group they belong to.
 */
package com.miui.yellowpage.ui;

class SortKey implements Comparable<SortKey> {
    private String sortKey;
    private Character initial;
    final SortableName group;

    public SortKey(SortableName group, Character initial, String sortKey) {
        this.group = group;
        this.initial = initial;
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(SortKey another) {
        // The sort strings decide first and the initials only break ties; group plays no part in
        // the order. A null sortKey or initial here throws NullPointerException.
        int ret = sortKey.compareTo(another.sortKey);
        ret = ret != 0 ? ret : initial.compareTo(another.initial);
        return ret;
    }
}
