/*
 * Holds a name and a sort key and orders entries by the key alone with String.compareTo, so the
 * order is case-sensitive and equal keys tie whatever the names.
 */
package com.miui.yellowpage.entry;

class SortableEntry implements Comparable<SortableEntry> {
	
	private String mName;
	private String sortKey;
	
	public String getName() {
		return mName;
	}
	
	public String getSortKey() {
		return sortKey;
	}
	
	public SortableEntry(String name, String sortKey) {
        this.mName = name;
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(SortableEntry entry) {
        return this.sortKey.compareTo(entry.sortKey);
    }
}
